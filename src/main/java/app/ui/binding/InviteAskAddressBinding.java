/*
 * Wraps the address step of a carpool invitation: a map, a title, the default address text, a
 * radio group with default and custom choices, the chosen address text and a validate button.
 * Views come either from inflate, which builds the layout resource and forwards its root, or
 * directly from bind. bind resolves all eight views and keeps the root as a LinearLayout. The
 * binding only hands out references; nothing here reads or changes view state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.android.gms.maps.MapView;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Holds the pickup or drop-off step of a carpool invitation. Each view is found once and is never null.
 */
public final class InviteAskAddressBinding {
	private final LinearLayout rootView;
	public final MapView mapView;
	public final TextView titleText;
	public final TextView defaultAddressText;
	public final RadioGroup addressRadioGroup;
	public final RadioButton defaultAddressRadioButton;
	public final RadioButton customAddressRadioButton;
	public final TextView addressText;
	public final Button validateButton;

	private InviteAskAddressBinding(LinearLayout rootView,
			MapView mapView,
			TextView titleText,
			TextView defaultAddressText,
			RadioGroup addressRadioGroup,
			RadioButton defaultAddressRadioButton,
			RadioButton customAddressRadioButton,
			TextView addressText,
			Button validateButton) {
		this.rootView = rootView;
		this.mapView = mapView;
		this.titleText = titleText;
		this.defaultAddressText = defaultAddressText;
		this.addressRadioGroup = addressRadioGroup;
		this.defaultAddressRadioButton = defaultAddressRadioButton;
		this.customAddressRadioButton = customAddressRadioButton;
		this.addressText = addressText;
		this.validateButton = validateButton;
	}

	/**
	 * Nested checks take the place of early returns. Each level reassigns id before its lookup, so
	 * falling out of any depth reaches the throw with the id that came back null; a missing custom
	 * radio button, for example, leaves id at R.id.custom_address_radio_button.
	 */
	public static InviteAskAddressBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = R.id.map_view;
		MapView mapView = ViewBindings.findChildViewById(view, id);
		if (mapView != null) {
			id = R.id.title_text;
			TextView titleText = ViewBindings.findChildViewById(view, id);
			if (titleText != null) {
				id = R.id.default_address_text;
				TextView defaultAddressText = ViewBindings.findChildViewById(view, id);
				if (defaultAddressText != null) {
					id = R.id.address_radio_group;
					RadioGroup addressRadioGroup = ViewBindings.findChildViewById(view, id);
					if (addressRadioGroup != null) {
						id = R.id.default_address_radio_button;
						RadioButton defaultAddressRadioButton = ViewBindings.findChildViewById(view, id);
						if (defaultAddressRadioButton != null) {
							id = R.id.custom_address_radio_button;
							RadioButton customAddressRadioButton = ViewBindings.findChildViewById(view, id);
							if (customAddressRadioButton != null) {
								id = R.id.address_text;
								TextView addressText = ViewBindings.findChildViewById(view, id);
								if (addressText != null) {
									id = R.id.validate_button;
									Button validateButton = ViewBindings.findChildViewById(view, id);
									if (validateButton != null) {
										// The two radio buttons are fetched by their own ids, not
										// through addressRadioGroup, so the binding does not
										// depend on where they sit in the group. The root cast
										// comes only after all eight lookups.
										return new InviteAskAddressBinding((LinearLayout) view, mapView, titleText, defaultAddressText, addressRadioGroup, defaultAddressRadioButton, customAddressRadioButton, addressText, validateButton);
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when some lookup failed; id is then the first missing view in lookup order.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static InviteAskAddressBinding inflate(LayoutInflater inflater) {
		// Inflates with no parent, so the root gets no layout parameters and stays unattached.
		return inflate(inflater, null, false);
	}

	public static InviteAskAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// With false, inflate returns the layout's own root for bind; addView attaches that same
		// root only when attachToRoot is true.
		View view = inflater.inflate(R.layout.invite_ask_address, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
