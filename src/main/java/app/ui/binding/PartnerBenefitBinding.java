/*
 * Inflates or wraps the partner benefit layout and resolves its five child views once, so callers
 * reach them through public final fields instead of repeated lookups. inflate creates the view
 * tree, adds it to the parent when asked, and passes the root to bind. bind looks the views up in
 * a fixed order and builds the holder only when all five are found. Each inflate or bind call
 * yields a new holder for the given root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.partner_benefit}: one benefit of a partner company: its icon, title and description, the scan and close buttons.
 */
public final class PartnerBenefitBinding {
	private final LinearLayout rootView;
	public final ImageView image;
	public final TextView title;
	public final TextView description;
	public final MaterialButton scanQrCode;
	public final MaterialButton confirmButton;

	private PartnerBenefitBinding(LinearLayout rootView, ImageView image, TextView title, TextView description, MaterialButton scanQrCode, MaterialButton confirmButton) {
		this.rootView = rootView;
		this.image = image;
		this.title = title;
		this.description = description;
		this.scanQrCode = scanQrCode;
		this.confirmButton = confirmButton;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	public static PartnerBenefitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Passing false lets the parent supply layout params without attaching, so the inflater
		// returns the layout's own root rather than the parent, and bind can cast it. Attaching is
		// left to addView below, which means parent must be non-null whenever attachToParent is
		// true.
		View root = inflater.inflate(R.layout.partner_benefit, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static PartnerBenefitBinding bind(View rootView) {
		// id always holds the id of the current lookup, so when one returns null the fall-through
		// below names that view. For example, if the title is missing, the image lookup succeeded,
		// id is title_partner_benefit, and the message names it.
		int id;
		id = R.id.image_partner_benefit;
		ImageView image = ViewBindings.findChildViewById(rootView, id);
		if (image != null) {
			id = R.id.title_partner_benefit;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title != null) {
				id = R.id.description_partner_benefit;
				TextView description = ViewBindings.findChildViewById(rootView, id);
				if (description != null) {
					id = R.id.scan_qr_code_partner_benefit;
					MaterialButton scanQrCode = ViewBindings.findChildViewById(rootView, id);
					if (scanQrCode != null) {
						id = R.id.confirm_button_partner_benefit;
						MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
						if (confirmButton != null) {
							// The cast requires the layout root to be a LinearLayout; any other
							// root type throws ClassCastException here.
							return new PartnerBenefitBinding((LinearLayout) rootView, image, title, description, scanQrCode, confirmButton);
						}
					}
				}
			}
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
