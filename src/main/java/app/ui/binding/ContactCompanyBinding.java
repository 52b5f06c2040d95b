/*
 * Gives typed access to the description, five form fields and the submit button of the company
 * contact layout, found once when the binding is made. inflate creates the tree and passes it to
 * bind. bind looks up each child in field order and calls the private constructor only when all
 * seven exist. A missing child ends in a NullPointerException naming its id, so every field of a
 * returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Binding of {@code R.layout.contact_company}: the form asking a company to join: company, contact name, phone, email and message.
 */
public final class ContactCompanyBinding {
	private final ScrollView rootView;
	public final TextView descriptionText;
	/**
	 * The five form fields share one type, so the compiler cannot tell them apart; only the order
	 * of arguments in bind ties each field to its id.
	 */
	public final BelsavelFormTextField companyNameField;
	public final BelsavelFormTextField contactNameField;
	public final BelsavelFormTextField phoneField;
	public final BelsavelFormTextField emailField;
	public final BelsavelFormTextField messageField;
	public final BelsavelPrimaryButton submitButton;

	/**
	 * Private and positional; swapping any two of the five form field arguments compiles and
	 * silently binds the wrong fields.
	 */
	private ContactCompanyBinding(ScrollView rootView, TextView descriptionText, BelsavelFormTextField companyNameField, BelsavelFormTextField contactNameField, BelsavelFormTextField phoneField, BelsavelFormTextField emailField, BelsavelFormTextField messageField, BelsavelPrimaryButton submitButton) {
		this.rootView = rootView;
		this.descriptionText = descriptionText;
		this.companyNameField = companyNameField;
		this.contactNameField = contactNameField;
		this.phoneField = phoneField;
		this.emailField = emailField;
		this.messageField = messageField;
		this.submitButton = submitButton;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	/**
	 * The parent only supplies layout parameters; when attachToParent is true it must be non-null,
	 * since addView is called on it.
	 */
	public static ContactCompanyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// false keeps the inflater from attaching, so attaching happens only once, below.
		View root = inflater.inflate(R.layout.contact_company, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static ContactCompanyBinding bind(View rootView) {
		// Reassigned before each lookup so that after a failed check it names the view that was
		// just searched for.
		int id;
		id = R.id.description_text_contact_company;
		TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
		if (descriptionText != null) {
			id = R.id.company_name_field_contact_company;
			BelsavelFormTextField companyNameField = ViewBindings.findChildViewById(rootView, id);
			if (companyNameField != null) {
				id = R.id.contact_name_field_contact_company;
				BelsavelFormTextField contactNameField = ViewBindings.findChildViewById(rootView, id);
				if (contactNameField != null) {
					id = R.id.phone_field_contact_company;
					BelsavelFormTextField phoneField = ViewBindings.findChildViewById(rootView, id);
					if (phoneField != null) {
						id = R.id.email_field_contact_company;
						BelsavelFormTextField emailField = ViewBindings.findChildViewById(rootView, id);
						if (emailField != null) {
							id = R.id.message_field_contact_company;
							BelsavelFormTextField messageField = ViewBindings.findChildViewById(rootView, id);
							if (messageField != null) {
								id = R.id.submit_button_contact_company;
								BelsavelPrimaryButton submitButton = ViewBindings.findChildViewById(rootView, id);
								if (submitButton != null) {
									// The cast to ScrollView runs only after all seven children
									// are found, so a root of another type fails with
									// ClassCastException rather than the exception below.
									return new ContactCompanyBinding((ScrollView) rootView, descriptionText, companyNameField, contactNameField, phoneField, emailField, messageField, submitButton);
								}
							}
						}
					}
				}
			}
		}
		// Example: if the description and company name fields are found but contactNameField is
		// not, id holds contact_name_field_contact_company and the message names it; the phone,
		// email, message and submit lookups never run.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
