/*
 * Gives typed access to the description, the fields container and the submit button of the
 * mobility package layout, each found once when the binding is made. The one-argument inflate
 * passes no parent and asks for no attaching. The three-argument form inflates, optionally
 * attaches and then calls bind, which builds the binding only after every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Binding of {@code R.layout.activate_mobility_package}: the subscription to a company's mobility package: what it gives, the fields the member fills in and the submit button.
 */
public final class ActivateMobilityPackageBinding {
	private final ScrollView rootView;
	public final TextView descriptionText;
	public final LinearLayout fieldsLayout;
	public final BelsavelPrimaryButton submitButton;

	private ActivateMobilityPackageBinding(ScrollView rootView, TextView descriptionText, LinearLayout fieldsLayout, BelsavelPrimaryButton submitButton) {
		this.rootView = rootView;
		this.descriptionText = descriptionText;
		this.fieldsLayout = fieldsLayout;
		this.submitButton = submitButton;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	public static ActivateMobilityPackageBinding inflate(LayoutInflater inflater) {
		// With a null parent the inflater has no container to build layout parameters from, so the
		// root's own layout attributes are not applied; passing false keeps addView from being
		// called on null.
		return inflate(inflater, null, false);
	}

	public static ActivateMobilityPackageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The layout's root is never attached by the inflater itself; the next lines add it to
		// parent only when asked, which needs a non-null parent.
		View root = inflater.inflate(R.layout.activate_mobility_package, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static ActivateMobilityPackageBinding bind(View rootView) {
		// Reassigned before each lookup so that on fall-through it names the view that was not
		// found: if descriptionText and fieldsLayout exist but the button does not, the message
		// names submit_button_activate_mobility_package.
		int id;
		id = R.id.description_text_activate_mobility_package;
		TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
		if (descriptionText != null) {
			id = R.id.fields_layout_activate_mobility_package;
			LinearLayout fieldsLayout = ViewBindings.findChildViewById(rootView, id);
			if (fieldsLayout != null) {
				id = R.id.submit_button_activate_mobility_package;
				BelsavelPrimaryButton submitButton = ViewBindings.findChildViewById(rootView, id);
				if (submitButton != null) {
					// The cast to ScrollView runs only after all three children are found, so a
					// root of another type with every child present fails with ClassCastException,
					// not the NullPointerException below.
					return new ActivateMobilityPackageBinding((ScrollView) rootView, descriptionText, fieldsLayout, submitButton);
				}
			}
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
