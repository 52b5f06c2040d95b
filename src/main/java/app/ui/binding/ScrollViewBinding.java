/*
 * Wraps the scroll_view layout, whose one required child is the body text; bind checks it and
 * throws, naming body_view_scroll_view, when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.scroll_view}: a text in a scroll view.
 */
public final class ScrollViewBinding {
	private final ScrollView rootView;
	public final TextView bodyView;

	private ScrollViewBinding(ScrollView rootView, TextView bodyView) {
		this.rootView = rootView;
		this.bodyView = bodyView;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	public static ScrollViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflated without attaching so bind can cast the layout root; addView attaches it only
		// when asked, with a non-null parent.
		View root = inflater.inflate(R.layout.scroll_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static ScrollViewBinding bind(View rootView) {
		int id;
		id = R.id.body_view_scroll_view;
		TextView bodyView = ViewBindings.findChildViewById(rootView, id);
		if (bodyView != null) {
			// Reached only with a non-null body; the root must be a ScrollView for this cast.
			return new ScrollViewBinding((ScrollView) rootView, bodyView);
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
