package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;

/**
 * Holds the root and its one body view. Neither is null after bind.
 */
public final class LinearBodyBinding {
	private final LinearLayout rootView;
	public final LinearLayout contentLayout;
	public final BelsavelBodyView bodyView;

	private LinearBodyBinding(LinearLayout rootView, LinearLayout contentLayout, 
							 BelsavelBodyView bodyView) {
		this.rootView = rootView;
		this.contentLayout = contentLayout;
		this.bodyView = bodyView;
	}

	/**
	 * Binds views from the root view to a new LinearBodyBinding instance.
	 * 
	 * @param view The root View
	 * @return A new LinearBodyBinding instance
	 * @throws NullPointerException if any required view is missing
	 */
	public static LinearBodyBinding bind(View view) {
		// The root layout also serves as the content layout
		LinearLayout rootView = (LinearLayout) view;
		LinearLayout contentLayout = rootView;
		
		// A missing view throws NullPointerException naming its resource, so no partial binding is
		// returned.
		BelsavelBodyView bodyView = ViewBindings.findChildViewById(view, 2131363914);
		
		if (bodyView == null) {
			String resourceName = view.getResources().getResourceName(2131363914);
			throw new NullPointerException("Missing required view with ID: " + resourceName);
		}

		return new LinearBodyBinding(rootView, contentLayout, bodyView);
	}

	public static LinearBodyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Passing false makes inflate return the new layout itself. It is attached afterwards,
		// which needs a non-null root.
		View view = inflater.inflate(2131558721, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
