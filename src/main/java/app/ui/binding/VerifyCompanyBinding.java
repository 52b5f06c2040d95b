/*
 * Binds the verify_company layout to the company image, name and address texts and the confirm and
 * cancel buttons. inflate creates the tree, and bind looks up the five views in that order, each
 * only after the one before it was found. The first miss throws with its id; on success the
 * ScrollView root and all five views are stored for callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Binding of {@code R.layout.verify_company}: a company to confirm: its picture, name and address, and the confirm and cancel buttons.
 */
public final class VerifyCompanyBinding {
	private final ScrollView rootView;
	public final ImageView companyImageView;
	public final TextView companyNameTextView;
	public final TextView companyAddressTextView;
	public final BelsavelPrimaryButton confirmButton;
	/**
	 * Typed MaterialButton, unlike confirmButton's BelsavelPrimaryButton, so the layout must
	 * declare a view assignable to each type or the lookup throws ClassCastException.
	 */
	public final MaterialButton cancelButton;

	private VerifyCompanyBinding(ScrollView rootView, ImageView companyImageView, TextView companyNameTextView, TextView companyAddressTextView, BelsavelPrimaryButton confirmButton, MaterialButton cancelButton) {
		this.rootView = rootView;
		this.companyImageView = companyImageView;
		this.companyNameTextView = companyNameTextView;
		this.companyAddressTextView = companyAddressTextView;
		this.confirmButton = confirmButton;
		this.cancelButton = cancelButton;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	public static VerifyCompanyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// False makes inflate return the layout root for bind; addView runs only on request and
		// throws if parent is null.
		View root = inflater.inflate(R.layout.verify_company, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static VerifyCompanyBinding bind(View rootView) {
		int id;
		id = R.id.company_image_view_verify_company;
		ImageView companyImageView = ViewBindings.findChildViewById(rootView, id);
		if (companyImageView != null) {
			id = R.id.company_name_text_view_verify_company;
			TextView companyNameTextView = ViewBindings.findChildViewById(rootView, id);
			if (companyNameTextView != null) {
				id = R.id.company_address_text_view_verify_company;
				TextView companyAddressTextView = ViewBindings.findChildViewById(rootView, id);
				if (companyAddressTextView != null) {
					id = R.id.confirm_button_verify_company;
					BelsavelPrimaryButton confirmButton = ViewBindings.findChildViewById(rootView, id);
					if (confirmButton != null) {
						id = R.id.cancel_button_verify_company;
						MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
						if (cancelButton != null) {
							// Reached only when all five lookups succeed; the root is then cast to
							// ScrollView.
							return new VerifyCompanyBinding((ScrollView) rootView, companyImageView, companyNameTextView, companyAddressTextView, confirmButton, cancelButton);
						}
					}
				}
			}
		}
		// id still holds the first failed lookup; for example, a missing name text stops the
		// lookups there, and the address and buttons are not searched.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
