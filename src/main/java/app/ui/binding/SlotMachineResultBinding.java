/*
 * Turns an inflated slot_machine_result layout into a holder of its title text, delivery text and
 * close button. inflate creates the tree and delegates to bind, which checks each required view in
 * a fixed order. The holder is returned only when all three are found, and the root must be a
 * LinearLayout or the cast throws ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.slot_machine_result}: the outcome of the draw, how the reward is
 * delivered and the close button.
 */
public final class SlotMachineResultBinding {
	private final LinearLayout rootView;
	public final TextView titleTextView;
	public final TextView deliveryTextView;
	public final Button closeButton;

	private SlotMachineResultBinding(LinearLayout rootView, TextView titleTextView, TextView deliveryTextView, Button closeButton) {
		this.rootView = rootView;
		this.titleTextView = titleTextView;
		this.deliveryTextView = deliveryTextView;
		this.closeButton = closeButton;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	public static SlotMachineResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Passing false makes inflate return the layout root itself, and the optional addView then
		// attaches it; addView throws if attachToParent is true while parent is null.
		View root = inflater.inflate(R.layout.slot_machine_result, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static SlotMachineResultBinding bind(View rootView) {
		int id;
		missingId: {
			id = R.id.slot_result_title_text;
			TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
			if (titleTextView == null) break missingId;
			id = R.id.slot_result_delivery_text;
			TextView deliveryTextView = ViewBindings.findChildViewById(rootView, id);
			if (deliveryTextView == null) break missingId;
			id = R.id.close_button;
			Button closeButton = ViewBindings.findChildViewById(rootView, id);
			if (closeButton == null) break missingId;
			return new SlotMachineResultBinding((LinearLayout) rootView, titleTextView, deliveryTextView, closeButton);
		}
		// The break leaves id at the lookup that failed; for example, if the title and delivery
		// texts exist but the button does not, the message names close_button.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
