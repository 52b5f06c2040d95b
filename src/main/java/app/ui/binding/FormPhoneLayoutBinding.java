/*
 * Binds the phone field layout: a label, a flag container with its flag image, and an
 * EditTextKeyboardEvents number field, all under a LinearLayout root. inflate builds the tree from
 * R.layout.form_phone_layout and passes it to bind. bind checks the four children in order and
 * throws naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import fr.belsavel.belsavel.app.ui.views.EditTextKeyboardEvents;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.form_phone_layout}: a label over the country flag picker and the number field (BelsavelFormPhone).
 */
public final class FormPhoneLayoutBinding {
	private final LinearLayout rootView;
	public final TextView label;
	/**
	 * Typed as plain View, so the flag container can be of any view class without the assignment
	 * cast failing.
	 */
	public final View flagLayout;
	public final ImageView flag;
	public final EditTextKeyboardEvents phoneNumberEditText;

	private FormPhoneLayoutBinding(LinearLayout rootView,
			TextView label,
			View flagLayout,
			ImageView flag,
			EditTextKeyboardEvents phoneNumberEditText) {
		this.rootView = rootView;
		this.label = label;
		this.flagLayout = flagLayout;
		this.flag = flag;
		this.phoneNumberEditText = phoneNumberEditText;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	public static FormPhoneLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.form_phone_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static FormPhoneLayoutBinding bind(View rootView) {
		// Nested ifs, with id reassigned before each lookup, give the same first-missing report as
		// a labelled block: a failed check falls straight to the throw. Example: label and
		// flag_layout found but flag missing, so the message names flag.
		int id;
		id = R.id.phone_label;
		TextView label = ViewBindings.findChildViewById(rootView, id);
		if (label != null) {
			id = R.id.flag_layout;
			View flagLayout = ViewBindings.findChildViewById(rootView, id);
			if (flagLayout != null) {
				id = R.id.flag;
				ImageView flag = ViewBindings.findChildViewById(rootView, id);
				if (flag != null) {
					id = R.id.phone_number_edit_text;
					EditTextKeyboardEvents phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
					if (phoneNumberEditText != null) {
						return new FormPhoneLayoutBinding((LinearLayout) rootView, label, flagLayout, flag, phoneNumberEditText);
					}
				}
			}
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
