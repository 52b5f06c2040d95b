/*
 * Binds the time_selector layout to typed fields. inflate, with or without a parent, creates the
 * tree, and bind looks up the title, day row, day toggle group, hour and minute pickers and the
 * two buttons in that order. Each lookup runs only if the one before it found its view, and the
 * first miss skips all later lookups and throws with that view's id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;

import fr.belsavel.belsavel.R;

/**
 * Holds the time selector dialog: title, day row, hour and minute wheels, OK and cancel. Each view
 * is found once and is never null.
 */
public final class TimeSelectorBinding {
	private final LinearLayout rootView;
	public final TextView titleText;
	public final LinearLayout daysLayout;
	public final MaterialButtonToggleGroup daysToggleGroup;
	public final NumberPicker hoursNumberPicker;
	public final NumberPicker minutesNumberPicker;
	public final Button okButton;
	public final Button cancelButton;

	private TimeSelectorBinding(LinearLayout rootView, TextView titleText, LinearLayout daysLayout,
			MaterialButtonToggleGroup daysToggleGroup, NumberPicker hoursNumberPicker,
			NumberPicker minutesNumberPicker, Button okButton, Button cancelButton) {
		this.rootView = rootView;
		this.titleText = titleText;
		this.daysLayout = daysLayout;
		this.daysToggleGroup = daysToggleGroup;
		this.hoursNumberPicker = hoursNumberPicker;
		this.minutesNumberPicker = minutesNumberPicker;
		this.okButton = okButton;
		this.cancelButton = cancelButton;
	}

	public static TimeSelectorBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = R.id.title_text;
		TextView titleText = ViewBindings.findChildViewById(view, id);
		if (titleText != null) {
			id = R.id.days_layout;
			LinearLayout daysLayout = ViewBindings.findChildViewById(view, id);
			if (daysLayout != null) {
				id = R.id.days_toggle_group;
				MaterialButtonToggleGroup daysToggleGroup = ViewBindings.findChildViewById(view, id);
				if (daysToggleGroup != null) {
					id = R.id.hours_number_picker;
					NumberPicker hoursNumberPicker = ViewBindings.findChildViewById(view, id);
					if (hoursNumberPicker != null) {
						id = R.id.minutes_number_picker;
						NumberPicker minutesNumberPicker = ViewBindings.findChildViewById(view, id);
						if (minutesNumberPicker != null) {
							id = R.id.ok_button;
							Button okButton = ViewBindings.findChildViewById(view, id);
							if (okButton != null) {
								id = R.id.cancel_button;
								Button cancelButton = ViewBindings.findChildViewById(view, id);
								if (cancelButton != null) {
									// Reached only when all seven lookups succeed. The root is
									// then cast to LinearLayout, which throws ClassCastException
									// for any other root type.
									return new TimeSelectorBinding((LinearLayout) view, titleText, daysLayout,
											daysToggleGroup, hoursNumberPicker, minutesNumberPicker, okButton,
											cancelButton);
								}
							}
						}
					}
				}
			}
		}
		// Every null lookup falls out of its if to here. For example, if ok_button is absent, the
		// title, day views and both pickers were found, id is R.id.ok_button, and cancel_button is
		// never searched.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	/**
	 * Inflates with no parent, so the root gets no layout parameters from a container and nothing
	 * is attached; the caller must place getRoot() itself.
	 */
	public static TimeSelectorBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static TimeSelectorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// False keeps inflate returning the layout root for bind; the manual addView attaches it
		// only on request and throws if root is null while attachToRoot is true.
		View view = inflater.inflate(R.layout.time_selector, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
