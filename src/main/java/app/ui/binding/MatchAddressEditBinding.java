/*
 * Wraps a two-view layout holding a map and a confirm button. inflate builds the layout resource
 * and forwards its root to bind, which finds both views and keeps the root as a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.match_address_edit}: the map where the point is picked and the
 * button that sends it.
 */
public final class MatchAddressEditBinding {
	private final LinearLayout rootView;
	public final MapView mapView;
	public final Button confirmButton;

	private MatchAddressEditBinding(LinearLayout rootView, MapView mapView, Button confirmButton) {
		this.rootView = rootView;
		this.mapView = mapView;
		this.confirmButton = confirmButton;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	public static MatchAddressEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// With false, inflate returns the layout's own root for bind; addView attaches it only
		// when asked, and then needs a non-null parent.
		View root = inflater.inflate(R.layout.match_address_edit, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static MatchAddressEditBinding bind(View rootView) {
		int id;
		missingId: {
			// Ids are searched only under rootView, so views with the same id elsewhere in the app
			// are not picked up.
			id = R.id.match_address_edit_map_view;
			MapView mapView = ViewBindings.findChildViewById(rootView, id);
			if (mapView == null) break missingId;
			id = R.id.confirm_button;
			Button confirmButton = ViewBindings.findChildViewById(rootView, id);
			if (confirmButton == null) break missingId;
			// The root cast comes after both lookups succeed.
			return new MatchAddressEditBinding((LinearLayout) rootView, mapView, confirmButton);
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
