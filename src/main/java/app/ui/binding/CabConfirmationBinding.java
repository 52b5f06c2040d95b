/*
 * Gives typed access to the eight views of the cab confirmation layout: a map, an image, four text
 * views and a confirm button, found once at bind time. inflate creates the views and passes them
 * to bind. bind looks each child up in field order and calls the private constructor only when
 * every lookup succeeds. The binding only finds the MapView; it forwards none of its lifecycle
 * calls, which the Maps SDK requires the hosting screen to forward for the map to draw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.MapView;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Holds the cab confirmation screen. Each view is found once and is never null.
 */
public final class CabConfirmationBinding {
	private final LinearLayout rootView;
	public final FrameLayout mapContainer;
	/**
	 * Looked up from the root like the other views, not from mapContainer.
	 */
	public final MapView mapView;
	public final ImageView imageView5;
	public final TextView tvCartTitle;
	public final TextView tvDepartLocationAddress;
	public final TextView tvArrivalLocationAddress;
	public final TextView tvCartFares;
	public final Button btnConfirm;

	/**
	 * Private and positional; four TextView parameters sit side by side, so swapping two of them
	 * compiles without complaint, and only the argument order in bind keeps them matched.
	 */
	private CabConfirmationBinding(LinearLayout rootView,
			FrameLayout mapContainer,
			MapView mapView,
			ImageView imageView5,
			TextView tvCartTitle,
			TextView tvDepartLocationAddress,
			TextView tvArrivalLocationAddress,
			TextView tvCartFares,
			Button btnConfirm) {
		this.rootView = rootView;
		this.mapContainer = mapContainer;
		this.mapView = mapView;
		this.imageView5 = imageView5;
		this.tvCartTitle = tvCartTitle;
		this.tvDepartLocationAddress = tvDepartLocationAddress;
		this.tvArrivalLocationAddress = tvArrivalLocationAddress;
		this.tvCartFares = tvCartFares;
		this.btnConfirm = btnConfirm;
	}

	/**
	 * The order of lookups below decides which id the exception reports when several views are
	 * missing: only the first one is ever named.
	 */
	public static CabConfirmationBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = R.id.map_container;
		FrameLayout mapContainer = ViewBindings.findChildViewById(view, id);
		if (mapContainer != null) {
			id = R.id.map_view;
			MapView mapView = ViewBindings.findChildViewById(view, id);
			if (mapView != null) {
				id = R.id.image_view_5;
				ImageView imageView5 = ViewBindings.findChildViewById(view, id);
				if (imageView5 != null) {
					id = R.id.tv_cart_title;
					TextView tvCartTitle = ViewBindings.findChildViewById(view, id);
					if (tvCartTitle != null) {
						id = R.id.tv_depart_location_address;
						TextView tvDepartLocationAddress = ViewBindings.findChildViewById(view, id);
						if (tvDepartLocationAddress != null) {
							id = R.id.tv_arrival_location_address;
							TextView tvArrivalLocationAddress = ViewBindings.findChildViewById(view, id);
							if (tvArrivalLocationAddress != null) {
								id = R.id.tv_cart_fares;
								TextView tvCartFares = ViewBindings.findChildViewById(view, id);
								if (tvCartFares != null) {
									id = R.id.btn_confirm;
									Button btnConfirm = ViewBindings.findChildViewById(view, id);
									if (btnConfirm != null) {
										// The cast to LinearLayout happens only after all eight
										// lookups succeed, so a root of another type with all
										// children present fails with ClassCastException rather
										// than the NullPointerException below.
										return new CabConfirmationBinding((LinearLayout) view, mapContainer, mapView, imageView5, tvCartTitle, tvDepartLocationAddress, tvArrivalLocationAddress, tvCartFares, btnConfirm);
									}
								}
							}
						}
					}
				}
			}
		}
		// Example: if mapContainer, mapView and imageView5 are found but tvCartTitle is not, id
		// was last set to tv_cart_title and the remaining four lookups never run.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static CabConfirmationBinding inflate(LayoutInflater inflater) {
		// A null parent gives the root default layout parameters and rules out attaching.
		return inflate(inflater, null, false);
	}

	public static CabConfirmationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// The inflater is told not to attach; the next lines attach only when attachToRoot is
		// true, so root must then be non-null.
		View view = inflater.inflate(R.layout.cab_confirmation, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
