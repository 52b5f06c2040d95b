/*
 * Gives typed access to the e-mail field, message field and submit button of the company manager
 * contact layout, found once when the binding is made. inflate creates the tree and passes it to
 * bind. bind checks each child in field order and builds the binding only when all three are
 * found. The root must be a ScrollView for the final cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Binding of {@code R.layout.contact_company_manager}: the message to a company manager: the sender's email and the message.
 */
public final class ContactCompanyManagerBinding {
	private final ScrollView rootView;
	public final BelsavelFormTextField emailField;
	public final BelsavelFormTextField messageField;
	public final BelsavelPrimaryButton submitButton;

	/**
	 * Private and positional; emailField and messageField share a type, so swapping them compiles,
	 * and only the argument order in bind keeps them apart.
	 */
	private ContactCompanyManagerBinding(ScrollView rootView, BelsavelFormTextField emailField, BelsavelFormTextField messageField, BelsavelPrimaryButton submitButton) {
		this.rootView = rootView;
		this.emailField = emailField;
		this.messageField = messageField;
		this.submitButton = submitButton;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	public static ContactCompanyManagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Not attached by the inflater; the next lines attach it only when attachToParent is true,
		// which then needs a non-null parent.
		View root = inflater.inflate(R.layout.contact_company_manager, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static ContactCompanyManagerBinding bind(View rootView) {
		int id;
		// Reassigned before each lookup so that after a failed check it still names the view just
		// searched for.
		id = R.id.email_field_contact_company_manager;
		BelsavelFormTextField emailField = ViewBindings.findChildViewById(rootView, id);
		if (emailField != null) {
			id = R.id.message_field_contact_company_manager;
			BelsavelFormTextField messageField = ViewBindings.findChildViewById(rootView, id);
			if (messageField != null) {
				id = R.id.submit_button_contact_company_manager;
				BelsavelPrimaryButton submitButton = ViewBindings.findChildViewById(rootView, id);
				if (submitButton != null) {
					return new ContactCompanyManagerBinding((ScrollView) rootView, emailField, messageField, submitButton);
				}
			}
		}
		// Example: if emailField is found but messageField is not, id holds
		// message_field_contact_company_manager, the button lookup never runs, and the message
		// names that id.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
