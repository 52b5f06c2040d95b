/*
 * Gives typed access to the hub screen under a RelativeLayout root: an instant ride view, a
 * shadow, a timeline, match filters, a list and its swipe refresh container. bind checks the six
 * ids in order and returns a holder only when all are found. Otherwise it throws a
 * NullPointerException with the name of the first absent id. Both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.MatchFiltersHubView;
import fr.belsavel.belsavel.app.ui.views.TimelineView;

/**
 * Holds the views of the hub screen. Each view is found once and is never null.
 */
public final class HubBinding {
	private final RelativeLayout rootView;
	/**
	 * Typed as plain View, so callers get no widget-specific methods for the instant ride button
	 * or the shadow.
	 */
	public final View instantRideButton;
	public final View topShadow;
	public final TimelineView timeline;
	public final MatchFiltersHubView matchFilters;
	public final RecyclerView recyclerView;
	public final SwipeRefreshLayout refreshLayout;

	private HubBinding(RelativeLayout rootView,
			View instantRideButton,
			View topShadow,
			TimelineView timeline,
			MatchFiltersHubView matchFilters,
			RecyclerView recyclerView,
			SwipeRefreshLayout refreshLayout) {
		this.rootView = rootView;
		this.instantRideButton = instantRideButton;
		this.topShadow = topShadow;
		this.timeline = timeline;
		this.matchFilters = matchFilters;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
	}

	public static HubBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = R.id.instant_ride_button;
		View instantRideButton = ViewBindings.findChildViewById(view, id);
		if (instantRideButton != null) {
			id = R.id.top_shadow;
			View topShadow = ViewBindings.findChildViewById(view, id);
			if (topShadow != null) {
				id = R.id.timeline;
				TimelineView timeline = ViewBindings.findChildViewById(view, id);
				if (timeline != null) {
					id = R.id.match_filters;
					MatchFiltersHubView matchFilters = ViewBindings.findChildViewById(view, id);
					if (matchFilters != null) {
						id = R.id.recycler_view;
						RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
						if (recyclerView != null) {
							id = R.id.refresh_layout;
							SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
							if (refreshLayout != null) {
								// The cast runs after all six lookups, so a root that is not a
								// RelativeLayout fails only once every child has been found.
								return new HubBinding((RelativeLayout) view, instantRideButton, topShadow,
										timeline, matchFilters, recyclerView, refreshLayout);
							}
						}
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	/**
	 * Delegates with a null parent and attachToRoot false, the one combination where the null
	 * parent is never dereferenced.
	 */
	public static HubBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflation never attaches through the inflater; addView does it afterwards, and with
	 * attachToRoot true, root must be non-null.
	 */
	public static HubBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.hub, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public RelativeLayout getRoot() {
		return this.rootView;
	}
}
