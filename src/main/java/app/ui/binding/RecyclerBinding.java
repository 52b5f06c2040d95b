package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

/**
 * Holds a root and its one RecyclerView. Neither is null after bind.
 */
public final class RecyclerBinding {
	private final RelativeLayout rootView;
	public final RecyclerView recyclerView;

	private RecyclerBinding(RelativeLayout rootView, RecyclerView recyclerView) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
	}

	/**
	 * Binds views from the root view to a new RecyclerBinding instance.
	 * 
	 * @param view The root View
	 * @return A new RecyclerBinding instance
	 * @throws NullPointerException if any required view is missing
	 */
	public static RecyclerBinding bind(View view) {
		// A missing view throws NullPointerException naming its resource. The root must be a
		// RelativeLayout, or the cast below throws ClassCastException.
		RecyclerView recyclerView = ViewBindings.findChildViewById(view, 2131363398);
		
		if (recyclerView == null) {
			String resourceName = view.getResources().getResourceName(2131363398);
			throw new NullPointerException("Missing required view with ID: " + resourceName);
		}

		return new RecyclerBinding((RelativeLayout) view, recyclerView);
	}

	public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Passing false makes inflate return the new layout itself. Attaching afterwards needs a
		// non-null root.
		View view = inflater.inflate(2131558556, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public RelativeLayout getRoot() {
		return this.rootView;
	}
}
