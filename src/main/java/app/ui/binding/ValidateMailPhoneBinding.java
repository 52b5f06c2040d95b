/*
 * Binds the validate_mail_phone layout to its description text, contact text and send button.
 * Either inflate overload creates the tree and passes the root to bind, which nests its lookups so
 * each runs only after the previous one found its view. A missing view stops the lookups and
 * throws with its id, and the root must be a ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Binding of {@code R.layout.validate_mail_phone}: the check of a phone number or e-mail address: what will be checked, the address or number itself and the button that sends the code.
 */
public final class ValidateMailPhoneBinding {
	private final ScrollView rootView;
	public final TextView descriptionText;
	public final TextView contactText;
	public final BelsavelPrimaryButton sendButton;

	private ValidateMailPhoneBinding(ScrollView rootView, TextView descriptionText, TextView contactText, BelsavelPrimaryButton sendButton) {
		this.rootView = rootView;
		this.descriptionText = descriptionText;
		this.contactText = contactText;
		this.sendButton = sendButton;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	/**
	 * Inflates with no parent, so nothing is attached and the root gets no layout parameters from
	 * a container.
	 */
	public static ValidateMailPhoneBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ValidateMailPhoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// False returns the layout's own root for bind; addView then attaches it on request and
		// throws if parent is null.
		View root = inflater.inflate(R.layout.validate_mail_phone, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static ValidateMailPhoneBinding bind(View rootView) {
		int id;
		id = R.id.description_text_validate_mail_phone;
		TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
		if (descriptionText != null) {
			id = R.id.contact_text_validate_mail_phone;
			TextView contactText = ViewBindings.findChildViewById(rootView, id);
			if (contactText != null) {
				id = R.id.send_button_validate_mail_phone;
				BelsavelPrimaryButton sendButton = ViewBindings.findChildViewById(rootView, id);
				if (sendButton != null) {
					// Reached only when all three views exist; the ScrollView cast comes last,
					// after the child checks.
					return new ValidateMailPhoneBinding((ScrollView) rootView, descriptionText, contactText, sendButton);
				}
			}
		}
		// id holds the failing lookup; for example, with the description found but no contact
		// text, contact_text_validate_mail_phone is named and the send button is never searched.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
