/*
 * Binds the match dialog layout to typed fields, so dialog code can fill the title, car image,
 * vehicle, plate, contact and message views and wire the close and confirm buttons. inflate builds
 * the tree from R.layout.dialog_match and always ends in bind. bind looks up the eight children in
 * a fixed order and returns a binding only when all are present.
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
 * Binding of {@code R.layout.dialog_match}: the match summary dialog, with the carpooler, the
 * vehicle and its plate, the shared means of contact, the message and the close/confirm buttons.
 */
public final class DialogMatchBinding {
	private final LinearLayout rootView;
	public final TextView titleTextView;
	public final ImageView carImageView;
	public final TextView vehicleTextView;
	public final TextView licensePlateTextView;
	public final TextView meansOfContactTextView;
	public final TextView messageTextView;
	public final Button closeButton;
	public final Button confirmButton;

	private DialogMatchBinding(LinearLayout rootView, TextView titleTextView, ImageView carImageView,
			TextView vehicleTextView, TextView licensePlateTextView, TextView meansOfContactTextView,
			TextView messageTextView, Button closeButton, Button confirmButton) {
		this.rootView = rootView;
		this.titleTextView = titleTextView;
		this.carImageView = carImageView;
		this.vehicleTextView = vehicleTextView;
		this.licensePlateTextView = licensePlateTextView;
		this.meansOfContactTextView = meansOfContactTextView;
		this.messageTextView = messageTextView;
		this.closeButton = closeButton;
		this.confirmButton = confirmButton;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * The tree is inflated unattached so parent can provide layout params, and attachToParent true
	 * then adds it with addView, which requires parent to be non-null. bind runs after that add,
	 * so a failed lookup throws with the view already in parent.
	 */
	public static DialogMatchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_match, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static DialogMatchBinding bind(View rootView) {
		int id;
		// The labelled block lets each failed check jump past the return straight to the shared
		// throw, with id still set to the view just looked up.
		missingId: {
			id = R.id.title_text_view;
			TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
			if (titleTextView == null) break missingId;
			id = R.id.car_image_view;
			// Each typed assignment casts the generic lookup result. A view of the wrong class
			// under this id throws ClassCastException instead of reaching the throw below.
			ImageView carImageView = ViewBindings.findChildViewById(rootView, id);
			if (carImageView == null) break missingId;
			id = R.id.vehicle_text_view;
			TextView vehicleTextView = ViewBindings.findChildViewById(rootView, id);
			if (vehicleTextView == null) break missingId;
			id = R.id.license_plate_text_view;
			TextView licensePlateTextView = ViewBindings.findChildViewById(rootView, id);
			if (licensePlateTextView == null) break missingId;
			id = R.id.means_of_contact_text_view;
			TextView meansOfContactTextView = ViewBindings.findChildViewById(rootView, id);
			if (meansOfContactTextView == null) break missingId;
			id = R.id.message_text_view;
			TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
			if (messageTextView == null) break missingId;
			id = R.id.close_button;
			Button closeButton = ViewBindings.findChildViewById(rootView, id);
			if (closeButton == null) break missingId;
			id = R.id.confirm_button;
			Button confirmButton = ViewBindings.findChildViewById(rootView, id);
			if (confirmButton == null) break missingId;
			return new DialogMatchBinding((LinearLayout) rootView, titleTextView, carImageView, vehicleTextView,
					licensePlateTextView, meansOfContactTextView, messageTextView, closeButton, confirmButton);
		}
		// Example: with the title, car image and vehicle views present but license_plate_text_view
		// absent, id is R.id.license_plate_text_view and the exception names that resource.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
