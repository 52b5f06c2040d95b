/*
 * Binds the vehicle_plate layout to its plate field and action button. inflate creates the tree
 * and hands its root to bind, which finds the text field first and the button only if the field
 * was found. The holder is built only when both exist, and its root must be a ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Binding of {@code R.layout.vehicle_plate}: the plate number field and its confirm button.
 */
public final class VehiclePlateBinding {
	private final ScrollView rootView;
	public final TextInputEditText plateInput;
	public final BelsavelPrimaryButton actionButton;

	private VehiclePlateBinding(ScrollView rootView, TextInputEditText plateInput, BelsavelPrimaryButton actionButton) {
		this.rootView = rootView;
		this.plateInput = plateInput;
		this.actionButton = actionButton;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	public static VehiclePlateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// False keeps inflate returning the layout root for bind; addView attaches it only on
		// request and needs a non-null parent.
		View root = inflater.inflate(R.layout.vehicle_plate, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static VehiclePlateBinding bind(View rootView) {
		int id;
		id = R.id.plate_input_vehicle_plate;
		TextInputEditText plateInput = ViewBindings.findChildViewById(rootView, id);
		if (plateInput != null) {
			id = R.id.action_button_vehicle_plate;
			BelsavelPrimaryButton actionButton = ViewBindings.findChildViewById(rootView, id);
			if (actionButton != null) {
				return new VehiclePlateBinding((ScrollView) rootView, plateInput, actionButton);
			}
		}
		// If the plate field is missing, the button is never looked up and id still names
		// plate_input_vehicle_plate.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
