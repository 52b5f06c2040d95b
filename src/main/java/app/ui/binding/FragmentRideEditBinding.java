/*
 * Wraps an inflated ride edit layout so callers reach its map, five form fields and two buttons as
 * typed final fields instead of repeated id lookups. inflate builds the view tree and hands its
 * root to bind. bind looks each required view up in a fixed order and either builds the holder or
 * throws a NullPointerException naming the first absent id. The private constructor sets every
 * field once, so a returned binding always holds nine non-null views plus the root returned by
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Binding of {@code R.layout.fragment_ride_edit}: a one-off ride: its itinerary on a map, origin, destination, day, time
 * and role fields, and the validate and delete buttons (side by side in a horizontal LinearLayout).
 */
public final class FragmentRideEditBinding {
	/**
	 * Typed as ScrollView because bind casts the inflated root to that class.
	 */
	private final ScrollView rootView;
	public final FrameLayout mapContainer;
	public final MapView mapView;
	public final BelsavelFormTextField originField;
	public final BelsavelFormTextField destinationField;
	public final BelsavelFormTextField dayField;
	public final BelsavelFormTextField timeField;
	public final BelsavelFormTextField roleField;
	public final MaterialButton deleteButton;
	public final BelsavelPrimaryButton validateButton;

	/**
	 * Only bind calls this, after every lookup has returned non-null, so no argument is checked
	 * again here.
	 */
	private FragmentRideEditBinding(ScrollView rootView, FrameLayout mapContainer, MapView mapView, BelsavelFormTextField originField, BelsavelFormTextField destinationField, BelsavelFormTextField dayField, BelsavelFormTextField timeField, BelsavelFormTextField roleField, MaterialButton deleteButton, BelsavelPrimaryButton validateButton) {
		this.rootView = rootView;
		this.mapContainer = mapContainer;
		this.mapView = mapView;
		this.originField = originField;
		this.destinationField = destinationField;
		this.dayField = dayField;
		this.timeField = timeField;
		this.roleField = roleField;
		this.deleteButton = deleteButton;
		this.validateButton = validateButton;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	/**
	 * The inflater is always told not to attach, so parent only supplies layout parameters and
	 * addView alone does the attaching. With attachToParent true, a null parent makes addView
	 * throw a NullPointerException.
	 */
	public static FragmentRideEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_ride_edit, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static FragmentRideEditBinding bind(View rootView) {
		// Reassigned before each lookup, so when a nested check fails and control drops out of the
		// ifs, id still holds the view that was not found.
		int id;
		id = R.id.map_container_fragment_ride_edit;
		FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
		if (mapContainer != null) {
			id = R.id.map_view_fragment_ride_edit;
			MapView mapView = ViewBindings.findChildViewById(rootView, id);
			if (mapView != null) {
				id = R.id.origin_field_fragment_ride_edit;
				BelsavelFormTextField originField = ViewBindings.findChildViewById(rootView, id);
				if (originField != null) {
					id = R.id.destination_field_fragment_ride_edit;
					BelsavelFormTextField destinationField = ViewBindings.findChildViewById(rootView, id);
					if (destinationField != null) {
						id = R.id.day_field_fragment_ride_edit;
						BelsavelFormTextField dayField = ViewBindings.findChildViewById(rootView, id);
						if (dayField != null) {
							id = R.id.time_field_fragment_ride_edit;
							BelsavelFormTextField timeField = ViewBindings.findChildViewById(rootView, id);
							if (timeField != null) {
								id = R.id.role_field_fragment_ride_edit;
								BelsavelFormTextField roleField = ViewBindings.findChildViewById(rootView, id);
								if (roleField != null) {
									id = R.id.delete_button_fragment_ride_edit;
									MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
									if (deleteButton != null) {
										id = R.id.validate_button_fragment_ride_edit;
										BelsavelPrimaryButton validateButton = ViewBindings.findChildViewById(rootView, id);
										if (validateButton != null) {
											// The cast runs only once all nine views are found; a
											// root of another class fails here with a
											// ClassCastException.
											return new FragmentRideEditBinding((ScrollView) rootView, mapContainer, mapView, originField, destinationField, dayField, timeField, roleField, deleteButton, validateButton);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Example: if the day field is absent, id still holds R.id.day_field_fragment_ride_edit,
		// the later lookups never run, and the message ends with that resource name in
		// package:id/entry form.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
