/*
 * Binds the instant ride summary: a LinearLayout whose required children show the request title,
 * departure and destination rows with icons, hours, an interest row, empty seats, invited drivers,
 * price, and an invite button with its title. inflate creates the tree from
 * R.layout.fragment_instant_ride_summary and passes the tree's own root to bind. bind searches the
 * nineteen ids one after another and builds the binding only when every one resolves. The first
 * absent id stops the search and is reported by resource name in a NullPointerException, so a
 * layout that drops or renames any of these ids fails at bind time rather than when a field is
 * later used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Holds the instant ride summary. Each view is found once and is never null.
 */
public final class FragmentInstantRideSummaryBinding {
	/**
	 * Callers reach this through getRoot. It is the very view given to bind, so it is the layout's
	 * root and not any parent it was attached to.
	 */
	private final LinearLayout rootView;
	public final TextView requestTitle;
	/**
	 * Row containers are bound alongside the views inside them. Each is a separate lookup from the
	 * root, so a child is found wherever it sits beneath the root.
	 */
	public final LinearLayout startPointLayout;
	public final ImageView startPointIcon;
	public final TextView departurePlaceValue;
	public final LinearLayout destinationPointLayout;
	public final ImageView destinationPointIcon;
	public final TextView destinationPlaceValue;
	public final LinearLayout hoursLayout;
	public final TextView hoursValue;
	/**
	 * This row has no matching value field here; only the container itself is required.
	 */
	public final LinearLayout interestPointLayout;
	public final TextView emptySeatsTitle;
	public final TextView emptySeatsValue;
	public final LinearLayout invitedDriversLayout;
	public final TextView invitedDriversValue;
	public final LinearLayout priceLayout;
	public final TextView priceTitle;
	public final TextView priceValue;
	public final Button inviteButton;
	public final TextView inviteTitle;

	/**
	 * Only bind calls this, and only with non-null views, which is what lets the public fields be
	 * read without null checks.
	 */
	private FragmentInstantRideSummaryBinding(LinearLayout rootView,
			TextView requestTitle,
			LinearLayout startPointLayout,
			ImageView startPointIcon,
			TextView departurePlaceValue,
			LinearLayout destinationPointLayout,
			ImageView destinationPointIcon,
			TextView destinationPlaceValue,
			LinearLayout hoursLayout,
			TextView hoursValue,
			LinearLayout interestPointLayout,
			TextView emptySeatsTitle,
			TextView emptySeatsValue,
			LinearLayout invitedDriversLayout,
			TextView invitedDriversValue,
			LinearLayout priceLayout,
			TextView priceTitle,
			TextView priceValue,
			Button inviteButton,
			TextView inviteTitle) {
		this.rootView = rootView;
		this.requestTitle = requestTitle;
		this.startPointLayout = startPointLayout;
		this.startPointIcon = startPointIcon;
		this.departurePlaceValue = departurePlaceValue;
		this.destinationPointLayout = destinationPointLayout;
		this.destinationPointIcon = destinationPointIcon;
		this.destinationPlaceValue = destinationPlaceValue;
		this.hoursLayout = hoursLayout;
		this.hoursValue = hoursValue;
		this.interestPointLayout = interestPointLayout;
		this.emptySeatsTitle = emptySeatsTitle;
		this.emptySeatsValue = emptySeatsValue;
		this.invitedDriversLayout = invitedDriversLayout;
		this.invitedDriversValue = invitedDriversValue;
		this.priceLayout = priceLayout;
		this.priceTitle = priceTitle;
		this.priceValue = priceValue;
		this.inviteButton = inviteButton;
		this.inviteTitle = inviteTitle;
	}

	/**
	 * The order of the nested checks decides which id is reported when several are missing. With
	 * both hours_value and price_title absent, the search stops at hours_value and never reaches
	 * price_title.
	 */
	public static FragmentInstantRideSummaryBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = R.id.request_title;
		TextView requestTitle = ViewBindings.findChildViewById(view, id);
		if (requestTitle != null) {
			id = R.id.start_point_layout;
			LinearLayout startPointLayout = ViewBindings.findChildViewById(view, id);
			if (startPointLayout != null) {
				id = R.id.start_point_icon;
				ImageView startPointIcon = ViewBindings.findChildViewById(view, id);
				if (startPointIcon != null) {
					id = R.id.departure_place_value;
					TextView departurePlaceValue = ViewBindings.findChildViewById(view, id);
					if (departurePlaceValue != null) {
						id = R.id.destination_point_layout;
						LinearLayout destinationPointLayout = ViewBindings.findChildViewById(view, id);
						if (destinationPointLayout != null) {
							id = R.id.destination_point_icon;
							ImageView destinationPointIcon = ViewBindings.findChildViewById(view, id);
							if (destinationPointIcon != null) {
								id = R.id.destination_place_value;
								TextView destinationPlaceValue = ViewBindings.findChildViewById(view, id);
								if (destinationPlaceValue != null) {
									id = R.id.hours_layout;
									LinearLayout hoursLayout = ViewBindings.findChildViewById(view, id);
									if (hoursLayout != null) {
										id = R.id.hours_value;
										TextView hoursValue = ViewBindings.findChildViewById(view, id);
										if (hoursValue != null) {
											id = R.id.interest_point_layout;
											LinearLayout interestPointLayout = ViewBindings.findChildViewById(view, id);
											if (interestPointLayout != null) {
												id = R.id.empty_seats_title;
												TextView emptySeatsTitle = ViewBindings.findChildViewById(view, id);
												if (emptySeatsTitle != null) {
													id = R.id.empty_seats_value;
													TextView emptySeatsValue = ViewBindings.findChildViewById(view, id);
													if (emptySeatsValue != null) {
														id = R.id.invited_drivers_layout;
														LinearLayout invitedDriversLayout = ViewBindings.findChildViewById(view, id);
														if (invitedDriversLayout != null) {
															id = R.id.invited_drivers_value;
															TextView invitedDriversValue = ViewBindings.findChildViewById(view, id);
															if (invitedDriversValue != null) {
																id = R.id.price_layout;
																LinearLayout priceLayout = ViewBindings.findChildViewById(view, id);
																if (priceLayout != null) {
																	id = R.id.price_title;
																	TextView priceTitle = ViewBindings.findChildViewById(view, id);
																	if (priceTitle != null) {
																		id = R.id.price_value;
																		TextView priceValue = ViewBindings.findChildViewById(view, id);
																		if (priceValue != null) {
																			id = R.id.invite_button;
																			Button inviteButton = ViewBindings.findChildViewById(view, id);
																			if (inviteButton != null) {
																				id = R.id.invite_title;
																				TextView inviteTitle = ViewBindings.findChildViewById(view, id);
																				if (inviteTitle != null) {
																					// The root is cast only here, after every child is
																					// found; a root that is not a LinearLayout throws
																					// ClassCastException instead of the missing-view
																					// message.
																					return new FragmentInstantRideSummaryBinding((LinearLayout) view, requestTitle, startPointLayout, startPointIcon, departurePlaceValue, destinationPointLayout, destinationPointIcon, destinationPlaceValue, hoursLayout, hoursValue, interestPointLayout, emptySeatsTitle, emptySeatsValue, invitedDriversLayout, invitedDriversValue, priceLayout, priceTitle, priceValue, inviteButton, inviteTitle);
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
								}
							}
						}
					}
				}
			}
		}
		// Leaving any level of the nesting lands here with id still set to the lookup that failed.
		// getResourceName turns that integer into the resource's full name for the message.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static FragmentInstantRideSummaryBinding inflate(LayoutInflater inflater) {
		// Delegates with no parent and no attaching, so the result carries no parent layout
		// parameters and the caller must add it to a container.
		return inflate(inflater, null, false);
	}

	public static FragmentInstantRideSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Always inflates with attach false so the returned view is the layout root that bind
		// needs; with true the inflater would return the parent instead.
		View view = inflater.inflate(R.layout.fragment_instant_ride_summary, root, false);
		if (attachToRoot) {
			// A null root with attachToRoot true fails here with a NullPointerException before
			// bind runs.
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
