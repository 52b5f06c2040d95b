/*
 * Gives typed access to the contact validation layout: phone and e-mail texts, a code entry group,
 * a button, a providers container and a progress bar. inflate creates the view tree and hands its
 * root to bind, which finds eight views in sequence. If all eight are found, it returns a holder
 * whose fields are final and non-null; otherwise a NullPointerException names the first missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.fragment_validate_contact_info}: the phone and e-mail states, the code
 * field with its button, and the sign-in providers the user can link.
 */
public final class FragmentValidateContactInfoBinding {
	private final ScrollView rootView;
	public final TextView phoneText;
	public final TextView emailText;
	public final LinearLayout codeLayout;
	public final TextView codeTitle;
	public final EditText codeEdit;
	public final Button validateButton;
	public final LinearLayout tokenProvidersLayout;
	public final ProgressBar progressBar;

	private FragmentValidateContactInfoBinding(ScrollView rootView, TextView phoneText, TextView emailText, LinearLayout codeLayout, TextView codeTitle, EditText codeEdit, Button validateButton, LinearLayout tokenProvidersLayout, ProgressBar progressBar) {
		this.rootView = rootView;
		this.phoneText = phoneText;
		this.emailText = emailText;
		this.codeLayout = codeLayout;
		this.codeTitle = codeTitle;
		this.codeEdit = codeEdit;
		this.validateButton = validateButton;
		this.tokenProvidersLayout = tokenProvidersLayout;
		this.progressBar = progressBar;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	/**
	 * Inflation never attaches through the inflater; addView does it afterwards, so parent may be
	 * null only while attachToParent is false.
	 */
	public static FragmentValidateContactInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_validate_contact_info, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentValidateContactInfoBinding bind(View rootView) {
		// Reports the resource name of the first required view that is missing.
		int id;
		// A labeled block replaces nested ifs. Each failed lookup breaks out with id still set to
		// the absent view, which skips every later lookup and the return.
		missingId: {
			id = R.id.phone_text;
			TextView phoneText = ViewBindings.findChildViewById(rootView, id);
			if (phoneText == null) {
				break missingId;
			}
			id = R.id.email_text;
			TextView emailText = ViewBindings.findChildViewById(rootView, id);
			if (emailText == null) {
				break missingId;
			}
			id = R.id.code_layout;
			LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
			if (codeLayout == null) {
				break missingId;
			}
			id = R.id.code_title;
			TextView codeTitle = ViewBindings.findChildViewById(rootView, id);
			if (codeTitle == null) {
				break missingId;
			}
			id = R.id.code_edit;
			EditText codeEdit = ViewBindings.findChildViewById(rootView, id);
			if (codeEdit == null) {
				break missingId;
			}
			id = R.id.validate_button;
			Button validateButton = ViewBindings.findChildViewById(rootView, id);
			if (validateButton == null) {
				break missingId;
			}
			id = R.id.token_providers_layout;
			LinearLayout tokenProvidersLayout = ViewBindings.findChildViewById(rootView, id);
			if (tokenProvidersLayout == null) {
				break missingId;
			}
			id = R.id.progress_bar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) {
				break missingId;
			}
			// Reached only when no check broke out. The cast to ScrollView comes last, so a root
			// of another class fails with a ClassCastException only after all eight views exist.
			return new FragmentValidateContactInfoBinding((ScrollView) rootView, phoneText, emailText, codeLayout, codeTitle, codeEdit, validateButton, tokenProvidersLayout, progressBar);
		}
		// Labels and local variables live in separate namespaces in Java, so giving this string
		// the label's name is legal and changes nothing in the block above.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
