/*
 * Wraps a single-label row. inflate builds the layout and forwards its root to bind, which finds
 * the one TextView and keeps both. There is no inflate overload without a parent argument.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.item_vehicle_brand}: one brand or model row of the vehicle picker.
 */
public final class ItemVehicleBrandBinding {
	private final LinearLayout rootView;
	public final TextView label;

	private ItemVehicleBrandBinding(LinearLayout rootView, TextView label) {
		this.rootView = rootView;
		this.label = label;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * The caller must pass a non-null parent when attachToParent is true, since addView is called
	 * on it; with false, the parent only supplies layout parameters.
	 */
	public static ItemVehicleBrandBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_vehicle_brand, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static ItemVehicleBrandBinding bind(View rootView) {
		int id;
		// A single lookup; its id is what the exception names when the label is absent.
		id = R.id.label_item_vehicle_brand;
		TextView label = ViewBindings.findChildViewById(rootView, id);
		if (label != null) {
			return new ItemVehicleBrandBinding((LinearLayout) rootView, label);
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
