/*
 * Resolves the regular ride screen's scroll root and its twelve children once, so screen code can
 * fill the map, the address and hour rows and both direction sections through fields. inflate
 * produces the view tree and always ends in bind. bind walks a nested chain of lookups and
 * constructs the holder only at the innermost level, when every view was found. Nothing here calls
 * MapView lifecycle methods, which the Maps SDK needs forwarded before a map shows.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.maps.MapView;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.regular_ride}: the regular ride: its route on a map, then its addresses, hours and the itineraries of each direction.
 */
public final class RegularRideBinding {
	/**
	 * The root is a ScrollView and stays private; callers reach it through getRoot with that type.
	 */
	private final ScrollView rootView;
	public final FrameLayout routeContainer;
	public final MapView mapView;
	public final LinearLayout addressesItem;
	public final TextView originText;
	public final TextView destinationText;
	public final LinearLayout hoursItem;
	public final TextView scheduleText;
	public final LinearLayout interestSection;
	public final LinearLayout favoritesDepartureItem;
	public final TextView departureStatus;
	public final LinearLayout favoritesReturnItem;
	public final TextView returnStatus;

	private RegularRideBinding(ScrollView rootView, FrameLayout routeContainer, MapView mapView, LinearLayout addressesItem, TextView originText, TextView destinationText, LinearLayout hoursItem, TextView scheduleText, LinearLayout interestSection, LinearLayout favoritesDepartureItem, TextView departureStatus, LinearLayout favoritesReturnItem, TextView returnStatus) {
		this.rootView = rootView;
		this.routeContainer = routeContainer;
		this.mapView = mapView;
		this.addressesItem = addressesItem;
		this.originText = originText;
		this.destinationText = destinationText;
		this.hoursItem = hoursItem;
		this.scheduleText = scheduleText;
		this.interestSection = interestSection;
		this.favoritesDepartureItem = favoritesDepartureItem;
		this.departureStatus = departureStatus;
		this.favoritesReturnItem = favoritesReturnItem;
		this.returnStatus = returnStatus;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	public static RegularRideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflated detached so the returned view is the ScrollView root that bind casts; addView
		// attaches it only when asked, which requires a non-null parent.
		View root = inflater.inflate(R.layout.regular_ride, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static RegularRideBinding bind(View rootView) {
		// Every lookup searches from rootView, not from the container above it in the nesting, so
		// the nesting reflects only the order of checks, not the view hierarchy. Each level sets
		// id before its lookup, so a failure at any depth drops out with id naming the missing
		// view. For example, if origin_text is absent, the three lookups before it succeeded and
		// the message names origin_text_regular_ride.
		int id;
		id = R.id.route_container_regular_ride;
		FrameLayout routeContainer = ViewBindings.findChildViewById(rootView, id);
		if (routeContainer != null) {
			id = R.id.map_view_regular_ride;
			MapView mapView = ViewBindings.findChildViewById(rootView, id);
			if (mapView != null) {
				id = R.id.addresses_item_regular_ride;
				LinearLayout addressesItem = ViewBindings.findChildViewById(rootView, id);
				if (addressesItem != null) {
					id = R.id.origin_text_regular_ride;
					TextView originText = ViewBindings.findChildViewById(rootView, id);
					if (originText != null) {
						id = R.id.destination_text_regular_ride;
						TextView destinationText = ViewBindings.findChildViewById(rootView, id);
						if (destinationText != null) {
							id = R.id.hours_item_regular_ride;
							LinearLayout hoursItem = ViewBindings.findChildViewById(rootView, id);
							if (hoursItem != null) {
								id = R.id.schedule_text_regular_ride;
								TextView scheduleText = ViewBindings.findChildViewById(rootView, id);
								if (scheduleText != null) {
									id = R.id.interest_section_regular_ride;
									LinearLayout interestSection = ViewBindings.findChildViewById(rootView, id);
									if (interestSection != null) {
										id = R.id.favorites_departure_item_regular_ride;
										LinearLayout favoritesDepartureItem = ViewBindings.findChildViewById(rootView, id);
										if (favoritesDepartureItem != null) {
											id = R.id.departure_status_regular_ride;
											TextView departureStatus = ViewBindings.findChildViewById(rootView, id);
											if (departureStatus != null) {
												id = R.id.favorites_return_item_regular_ride;
												LinearLayout favoritesReturnItem = ViewBindings.findChildViewById(rootView, id);
												if (favoritesReturnItem != null) {
													id = R.id.return_status_regular_ride;
													TextView returnStatus = ViewBindings.findChildViewById(rootView, id);
													if (returnStatus != null) {
														// Reached only when all twelve lookups returned
														// non-null; the layout root must still be a
														// ScrollView, or this cast throws
														// ClassCastException.
														return new RegularRideBinding((ScrollView) rootView, routeContainer, mapView, addressesItem, originText, destinationText, hoursItem, scheduleText, interestSection, favoritesDepartureItem, departureStatus, favoritesReturnItem, returnStatus);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// getResourceName turns the numeric id into its package:type/name form for the message; it
		// throws Resources.NotFoundException if these resources do not know the id.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
