/*
 * Binds the interest choice screen of an instant ride: a LinearLayout holding a next button and a
 * radio group with driver, passenger, and driver-or-passenger options. inflate builds the tree
 * from R.layout.fragment_instant_ride_select_interest and hands it to bind. bind looks up each
 * required child by id in a fixed order, then either returns a binding holding them all or throws
 * at the first one that is absent. The constructor is private and every field is final, so
 * instances come only from these two factories and never change once made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Holds the driver or passenger choice of an instant ride. Each view is found once and is never null.
 */
public final class FragmentInstantRideSelectInterestBinding {
	/**
	 * Reached only through getRoot; it is the same view that was passed to bind, cast to
	 * LinearLayout.
	 */
	private final LinearLayout rootView;
	public final Button nextButton;
	public final RadioGroup interestRadioGroup;
	public final RadioButton interestDriverRadioButton;
	public final RadioButton interestPassengerRadioButton;
	public final RadioButton interestDriverOrPassengerRadioButton;

	private FragmentInstantRideSelectInterestBinding(LinearLayout rootView,
			Button nextButton,
			RadioGroup interestRadioGroup,
			RadioButton interestDriverRadioButton,
			RadioButton interestPassengerRadioButton,
			RadioButton interestDriverOrPassengerRadioButton) {
		this.rootView = rootView;
		this.nextButton = nextButton;
		this.interestRadioGroup = interestRadioGroup;
		this.interestDriverRadioButton = interestDriverRadioButton;
		this.interestPassengerRadioButton = interestPassengerRadioButton;
		this.interestDriverOrPassengerRadioButton = interestDriverOrPassengerRadioButton;
	}

	/**
	 * The cast of the root happens only after all five lookups succeed, so a root that is not a
	 * LinearLayout throws ClassCastException instead of the missing-view message.
	 */
	public static FragmentInstantRideSelectInterestBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = R.id.next_button;
		Button nextButton = ViewBindings.findChildViewById(view, id);
		if (nextButton != null) {
			id = R.id.interest_radio_group;
			RadioGroup interestRadioGroup = ViewBindings.findChildViewById(view, id);
			if (interestRadioGroup != null) {
				id = R.id.interest_driver_radio_button;
				RadioButton interestDriverRadioButton = ViewBindings.findChildViewById(view, id);
				if (interestDriverRadioButton != null) {
					id = R.id.interest_passenger_radio_button;
					RadioButton interestPassengerRadioButton = ViewBindings.findChildViewById(view, id);
					if (interestPassengerRadioButton != null) {
						id = R.id.interest_driver_or_passenger_radio_button;
						RadioButton interestDriverOrPassengerRadioButton = ViewBindings.findChildViewById(view, id);
						if (interestDriverOrPassengerRadioButton != null) {
							return new FragmentInstantRideSelectInterestBinding((LinearLayout) view, nextButton, interestRadioGroup, interestDriverRadioButton, interestPassengerRadioButton, interestDriverOrPassengerRadioButton);
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null, and id still holds that lookup's id. For
		// example, if the passenger button is missing, the message names
		// interest_passenger_radio_button and the button after it is never searched.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static FragmentInstantRideSelectInterestBinding inflate(LayoutInflater inflater) {
		// With a null parent, the inflated root gets no layout parameters from a parent and is
		// attached nowhere.
		return inflate(inflater, null, false);
	}

	public static FragmentInstantRideSelectInterestBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Passing false means the parent only supplies layout parameters, and the view is attached
		// by hand below. This keeps the returned view the layout root, which bind needs; with true
		// the inflater would return the parent instead.
		View view = inflater.inflate(R.layout.fragment_instant_ride_select_interest, root, false);
		if (attachToRoot) {
			// root must be non-null whenever attachToRoot is true, since it is dereferenced here.
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
