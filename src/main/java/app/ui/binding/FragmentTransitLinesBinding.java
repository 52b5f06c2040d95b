/*
 * Gives typed access to the transit lines layout: a title, an empty-state text and two linear
 * layouts. inflate creates the view tree and passes its root to bind. bind checks four ids in
 * order and either builds the holder or throws a NullPointerException naming the first one that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.fragment_transit_lines}: the transit lines of a territory, or a text when there is none.
 */
public final class FragmentTransitLinesBinding {
	private final ScrollView rootView;
	public final TextView transitLinesTitle;
	public final TextView emptyText;
	public final LinearLayout transitLinesLayout;
	public final LinearLayout transitLinesContainer;

	private FragmentTransitLinesBinding(ScrollView rootView, TextView transitLinesTitle, TextView emptyText, LinearLayout transitLinesLayout, LinearLayout transitLinesContainer) {
		this.rootView = rootView;
		this.transitLinesTitle = transitLinesTitle;
		this.emptyText = emptyText;
		this.transitLinesLayout = transitLinesLayout;
		this.transitLinesContainer = transitLinesContainer;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	/**
	 * Attachment is done after inflation by addView, not by the inflater; with attachToParent
	 * true, a null parent throws there.
	 */
	public static FragmentTransitLinesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_transit_lines, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static FragmentTransitLinesBinding bind(View rootView) {
		// Holds the id of the lookup in progress, so after a failed check it names the view that
		// was absent.
		int id;
		id = R.id.transit_lines_title_fragment_transit_lines;
		TextView transitLinesTitle = ViewBindings.findChildViewById(rootView, id);
		if (transitLinesTitle != null) {
			id = R.id.empty_text_fragment_transit_lines;
			TextView emptyText = ViewBindings.findChildViewById(rootView, id);
			if (emptyText != null) {
				id = R.id.transit_lines_layout_fragment_transit_lines;
				LinearLayout transitLinesLayout = ViewBindings.findChildViewById(rootView, id);
				if (transitLinesLayout != null) {
					id = R.id.transit_lines_container_fragment_transit_lines;
					LinearLayout transitLinesContainer = ViewBindings.findChildViewById(rootView, id);
					if (transitLinesContainer != null) {
						// Example: with the title and empty text present but transitLinesLayout
						// absent, the container is never searched and the error reports
						// transit_lines_layout_fragment_transit_lines.
						return new FragmentTransitLinesBinding((ScrollView) rootView, transitLinesTitle, emptyText, transitLinesLayout, transitLinesContainer);
					}
				}
			}
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
