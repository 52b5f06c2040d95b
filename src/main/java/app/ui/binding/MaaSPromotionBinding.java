/*
 * Wraps the partner promotion layout. bind resolves the logo image, the name text and the continue
 * button under the root, and inflate builds the layout resource and forwards its root to bind. The
 * object carries only these references and the root; filling in the logo and name happens
 * elsewhere.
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
 * Holds the mobility partner screen: logo, name and the continue button. Each view is found once and is never null.
 */
public final class MaaSPromotionBinding {
	private final LinearLayout rootView;
	public final ImageView logoImageView;
	public final TextView nameText;
	public final Button continueButton;

	private MaaSPromotionBinding(LinearLayout rootView,
			ImageView logoImageView,
			TextView nameText,
			Button continueButton) {
		this.rootView = rootView;
		this.logoImageView = logoImageView;
		this.nameText = nameText;
		this.continueButton = continueButton;
	}

	public static MaaSPromotionBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id;
		// The labelled block works as an early exit. Each break leaves id at the view just tried,
		// so a missing name text gives a message naming name_text and the button is never
		// searched.
		find: {
			id = R.id.logo_image_view;
			ImageView logoImageView = ViewBindings.findChildViewById(view, id);
			if (logoImageView == null) {
				break find;
			}
			id = R.id.name_text;
			TextView nameText = ViewBindings.findChildViewById(view, id);
			if (nameText == null) {
				break find;
			}
			id = R.id.continue_button;
			Button continueButton = ViewBindings.findChildViewById(view, id);
			if (continueButton == null) {
				break find;
			}
			// Reached only after all three lookups; the LinearLayout cast of the root comes last.
			return new MaaSPromotionBinding((LinearLayout) view, logoImageView, nameText, continueButton);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static MaaSPromotionBinding inflate(LayoutInflater inflater) {
		// Inflates unattached and without a parent, so the root carries no layout parameters from
		// a container.
		return inflate(inflater, null, false);
	}

	public static MaaSPromotionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.maas_promotion, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
