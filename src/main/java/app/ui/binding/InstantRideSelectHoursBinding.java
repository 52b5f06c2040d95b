/*
 * Wraps the hour choice layout for an instant ride. The two inflate overloads turn the layout
 * resource into a view tree and pass its root to bind. bind fetches the delay toggle group, its
 * three preset buttons, the day, hour and minute pickers and the validate button in a fixed order.
 * A successful bind returns an object whose public fields point into that tree; a missing view
 * stops the lookups and throws instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import fr.belsavel.belsavel.app.ui.views.NumberPickerView;

import fr.belsavel.belsavel.R;

/**
 * Holds the instant ride hour choice: presets, day, hour and minute wheels and the validate button. Each view is found once and is never null.
 */
public final class InstantRideSelectHoursBinding {
	private final LinearLayout rootView;
	public final MaterialButtonToggleGroup delayToggleGroup;
	public final MaterialButton inFiveMinutesButton;
	public final MaterialButton inFifteenMinutesButton;
	public final MaterialButton inThirtyMinutesButton;
	public final NumberPickerView dayPicker;
	public final NumberPickerView hourPicker;
	public final NumberPickerView minutePicker;
	public final Button validateButton;

	private InstantRideSelectHoursBinding(LinearLayout rootView,
			MaterialButtonToggleGroup delayToggleGroup,
			MaterialButton inFiveMinutesButton,
			MaterialButton inFifteenMinutesButton,
			MaterialButton inThirtyMinutesButton,
			NumberPickerView dayPicker,
			NumberPickerView hourPicker,
			NumberPickerView minutePicker,
			Button validateButton) {
		this.rootView = rootView;
		this.delayToggleGroup = delayToggleGroup;
		this.inFiveMinutesButton = inFiveMinutesButton;
		this.inFifteenMinutesButton = inFifteenMinutesButton;
		this.inThirtyMinutesButton = inThirtyMinutesButton;
		this.dayPicker = dayPicker;
		this.hourPicker = hourPicker;
		this.minutePicker = minutePicker;
		this.validateButton = validateButton;
	}

	public static InstantRideSelectHoursBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id;
		// Each lookup first stores its id, then breaks out of the labelled block on null, so after
		// a break id holds the view that failed. For example, a missing hour picker leaves id at
		// R.id.hour_picker, with the day picker before it already found and the minute picker
		// never searched.
		find: {
			id = R.id.delay_toggle_group;
			MaterialButtonToggleGroup delayToggleGroup = ViewBindings.findChildViewById(view, id);
			if (delayToggleGroup == null) {
				break find;
			}
			id = R.id.in_five_minutes_button;
			MaterialButton inFiveMinutesButton = ViewBindings.findChildViewById(view, id);
			if (inFiveMinutesButton == null) {
				break find;
			}
			id = R.id.in_fifteen_minutes_button;
			MaterialButton inFifteenMinutesButton = ViewBindings.findChildViewById(view, id);
			if (inFifteenMinutesButton == null) {
				break find;
			}
			id = R.id.in_thirty_minutes_button;
			MaterialButton inThirtyMinutesButton = ViewBindings.findChildViewById(view, id);
			if (inThirtyMinutesButton == null) {
				break find;
			}
			id = R.id.day_picker;
			NumberPickerView dayPicker = ViewBindings.findChildViewById(view, id);
			if (dayPicker == null) {
				break find;
			}
			id = R.id.hour_picker;
			NumberPickerView hourPicker = ViewBindings.findChildViewById(view, id);
			if (hourPicker == null) {
				break find;
			}
			id = R.id.minute_picker;
			NumberPickerView minutePicker = ViewBindings.findChildViewById(view, id);
			if (minutePicker == null) {
				break find;
			}
			id = R.id.validate_button;
			Button validateButton = ViewBindings.findChildViewById(view, id);
			if (validateButton == null) {
				break find;
			}
			// Reached only when all eight lookups succeeded. The root is cast to LinearLayout
			// here, after the children, so a wrong root type shows up as a ClassCastException
			// rather than the missing-view message.
			return new InstantRideSelectHoursBinding((LinearLayout) view, delayToggleGroup, inFiveMinutesButton, inFifteenMinutesButton, inThirtyMinutesButton, dayPicker, hourPicker, minutePicker, validateButton);
		}
		// Turns the numeric id into its resource name, so the message names the layout's id
		// instead of a raw integer.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static InstantRideSelectHoursBinding inflate(LayoutInflater inflater) {
		// Inflates with no parent, so the root gets no layout parameters from a container and
		// stays unattached.
		return inflate(inflater, null, false);
	}

	public static InstantRideSelectHoursBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// The parent is passed only for layout parameters; addView does the attaching, so bind
		// always receives the inflated layout's root and not the parent.
		View view = inflater.inflate(R.layout.instant_ride_select_hours, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
