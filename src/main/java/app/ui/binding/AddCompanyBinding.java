/*
 * Gives typed access to the two form fields and two buttons of the company joining layout, found
 * once when the binding is made. inflate creates the views and always goes through bind. bind
 * checks the children in field order and fails on the first one missing, so every public field of
 * a returned binding is set. The root must be a ScrollView for the final cast to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Binding of {@code R.layout.add_company}: joining a partner company: the work e-mail, the company's access code, the submit button and the link to ask an unlisted company to join.
 */
public final class AddCompanyBinding {
	private final ScrollView rootView;
	public final BelsavelFormTextField emailField;
	/**
	 * Same type as emailField, so passing the two in swapped order to the constructor would still
	 * compile; only the order in bind keeps them apart.
	 */
	public final BelsavelFormTextField passwordField;
	public final BelsavelPrimaryButton submitButton;
	/**
	 * A plain MaterialButton, unlike submitButton, so it offers only the Material button API.
	 */
	public final MaterialButton contactCompanyButton;

	private AddCompanyBinding(ScrollView rootView, BelsavelFormTextField emailField, BelsavelFormTextField passwordField, BelsavelPrimaryButton submitButton, MaterialButton contactCompanyButton) {
		this.rootView = rootView;
		this.emailField = emailField;
		this.passwordField = passwordField;
		this.submitButton = submitButton;
		this.contactCompanyButton = contactCompanyButton;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	public static AddCompanyBinding inflate(LayoutInflater inflater) {
		// A null parent means default layout parameters for the root and no attaching.
		return inflate(inflater, null, false);
	}

	public static AddCompanyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// false here keeps the inflater from attaching; attaching is done below only when
		// attachToParent is true, which then needs a non-null parent.
		View root = inflater.inflate(R.layout.add_company, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static AddCompanyBinding bind(View rootView) {
		// Overwritten before each lookup; if the e-mail and code fields are found but submitButton
		// is not, it still holds submit_button_add_company when the exception is built.
		int id;
		id = R.id.email_field_add_company;
		BelsavelFormTextField emailField = ViewBindings.findChildViewById(rootView, id);
		if (emailField != null) {
			id = R.id.password_field_add_company;
			BelsavelFormTextField passwordField = ViewBindings.findChildViewById(rootView, id);
			if (passwordField != null) {
				id = R.id.submit_button_add_company;
				BelsavelPrimaryButton submitButton = ViewBindings.findChildViewById(rootView, id);
				if (submitButton != null) {
					id = R.id.contact_company_button_add_company;
					MaterialButton contactCompanyButton = ViewBindings.findChildViewById(rootView, id);
					if (contactCompanyButton != null) {
						return new AddCompanyBinding((ScrollView) rootView, emailField, passwordField, submitButton, contactCompanyButton);
					}
				}
			}
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
