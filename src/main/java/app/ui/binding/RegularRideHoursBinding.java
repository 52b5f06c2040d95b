/*
 * Wraps one row of the regular ride hours layout: the day label plus, for departure and for
 * return, a BelsavelFormTime and a CompoundButton. inflate makes the row and delegates to bind,
 * which returns a holder only when all five views are found. The switches are typed as
 * CompoundButton, so any CompoundButton subclass with the right id satisfies the lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTime;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.regular_ride_hours}: one day of regular ride hours, a departure and a return time each with its switch (RegularRideTimeView).
 */
public final class RegularRideHoursBinding {
	private final LinearLayout rootView;
	public final TextView dayText;
	public final BelsavelFormTime departureBelsavelFormTime;
	public final CompoundButton departureSwitch;
	public final BelsavelFormTime returnBelsavelFormTime;
	public final CompoundButton returnSwitch;

	private RegularRideHoursBinding(LinearLayout rootView,
			TextView dayText,
			BelsavelFormTime departureBelsavelFormTime,
			CompoundButton departureSwitch,
			BelsavelFormTime returnBelsavelFormTime,
			CompoundButton returnSwitch) {
		this.rootView = rootView;
		this.dayText = dayText;
		this.departureBelsavelFormTime = departureBelsavelFormTime;
		this.departureSwitch = departureSwitch;
		this.returnBelsavelFormTime = returnBelsavelFormTime;
		this.returnSwitch = returnSwitch;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	public static RegularRideHoursBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The row is inflated detached so bind gets the LinearLayout root; addView attaches it
		// only on request, which needs a non-null parent.
		View root = inflater.inflate(R.layout.regular_ride_hours, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static RegularRideHoursBinding bind(View rootView) {
		// Checks run day text, departure time, departure switch, return time, then return switch,
		// and id tracks the current one. For example, a row whose return_switch is missing passes
		// four checks and the message names return_switch.
		int id;
		id = R.id.day_text;
		TextView dayText = ViewBindings.findChildViewById(rootView, id);
		if (dayText != null) {
			id = R.id.departure_form_time;
			BelsavelFormTime departureBelsavelFormTime = ViewBindings.findChildViewById(rootView, id);
			if (departureBelsavelFormTime != null) {
				id = R.id.departure_switch;
				CompoundButton departureSwitch = ViewBindings.findChildViewById(rootView, id);
				if (departureSwitch != null) {
					id = R.id.return_form_time;
					BelsavelFormTime returnBelsavelFormTime = ViewBindings.findChildViewById(rootView, id);
					if (returnBelsavelFormTime != null) {
						id = R.id.return_switch;
						CompoundButton returnSwitch = ViewBindings.findChildViewById(rootView, id);
						if (returnSwitch != null) {
							// Requires a LinearLayout root; any other root type throws
							// ClassCastException.
							return new RegularRideHoursBinding((LinearLayout) rootView, dayText, departureBelsavelFormTime, departureSwitch, returnBelsavelFormTime, returnSwitch);
						}
					}
				}
			}
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
