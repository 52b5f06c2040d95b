/*
 * Binds the saved places list: a RelativeLayout root with a RecyclerView and an add button, both
 * required. inflate builds R.layout.fragment_poi_list and passes its root to bind, which returns
 * the binding only when both ids resolve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Binding of {@code R.layout.fragment_poi_list}: the saved places, with a button to add one.
 */
public final class FragmentPoiListBinding {
	private final RelativeLayout rootView;
	public final RecyclerView recyclerView;
	public final BelsavelPrimaryButton addButton;

	private FragmentPoiListBinding(RelativeLayout rootView, RecyclerView recyclerView, BelsavelPrimaryButton addButton) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
		this.addButton = addButton;
	}

	public RelativeLayout getRoot() {
		return rootView;
	}

	public static FragmentPoiListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflating with false keeps the returned view the layout root that bind receives; the
		// parent only lends layout parameters.
		View root = inflater.inflate(R.layout.fragment_poi_list, parent, false);
		if (attachToParent) {
			// parent must be non-null whenever attachToParent is true.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static FragmentPoiListBinding bind(View rootView) {
		int id;
		id = R.id.recycler_view_fragment_poi_list;
		RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
		if (recyclerView != null) {
			id = R.id.add_button_fragment_poi_list;
			BelsavelPrimaryButton addButton = ViewBindings.findChildViewById(rootView, id);
			if (addButton != null) {
				// The cast runs after both lookups; a root that is not a RelativeLayout throws
				// ClassCastException here.
				return new FragmentPoiListBinding((RelativeLayout) rootView, recyclerView, addButton);
			}
		}
		// If the RecyclerView is missing, id is still recycler_view_fragment_poi_list and the add
		// button is not searched.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
