/*
 * Binds the place editing screen: a ScrollView root holding a map, address and name form fields, a
 * radio group of place kinds, and delete and save buttons. inflate builds the tree from
 * R.layout.fragment_poi_edit, adds it to the parent when asked, then calls bind. bind looks up the
 * six ids in order and either returns a binding holding all six or throws, naming the first one it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Binding of {@code R.layout.fragment_poi_edit}: a saved place: its position on a map, address, name, kind, and the save and delete buttons.
 */
public final class FragmentPoiEditBinding {
	/**
	 * Typed as ScrollView because bind casts the given root to that type. A root of any other
	 * class throws ClassCastException once all its children are found.
	 */
	private final ScrollView rootView;
	/**
	 * The MapView is only held here; nothing in this class forwards lifecycle calls to it.
	 */
	public final MapView mapView;
	public final BelsavelFormTextField addressLayout;
	public final BelsavelFormTextField nameLayout;
	public final RadioGroup poiKindRadioGroup;
	public final MaterialButton deleteButton;
	public final BelsavelPrimaryButton positiveButton;

	private FragmentPoiEditBinding(ScrollView rootView, MapView mapView, BelsavelFormTextField addressLayout, BelsavelFormTextField nameLayout, RadioGroup poiKindRadioGroup, MaterialButton deleteButton, BelsavelPrimaryButton positiveButton) {
		this.rootView = rootView;
		this.mapView = mapView;
		this.addressLayout = addressLayout;
		this.nameLayout = nameLayout;
		this.poiKindRadioGroup = poiKindRadioGroup;
		this.deleteButton = deleteButton;
		this.positiveButton = positiveButton;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	public static FragmentPoiEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Passing attach false keeps the returned view the layout root, and the parent, when
		// given, only supplies layout parameters.
		View root = inflater.inflate(R.layout.fragment_poi_edit, parent, false);
		if (attachToParent) {
			// parent must be non-null whenever attachToParent is true.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static FragmentPoiEditBinding bind(View rootView) {
		// Set before each lookup so that, after a failure, it still names the view that was not
		// found.
		int id;
		id = R.id.map_view_fragment_poi_edit;
		MapView mapView = ViewBindings.findChildViewById(rootView, id);
		if (mapView != null) {
			id = R.id.address_layout_fragment_poi_edit;
			BelsavelFormTextField addressLayout = ViewBindings.findChildViewById(rootView, id);
			if (addressLayout != null) {
				id = R.id.name_layout_fragment_poi_edit;
				BelsavelFormTextField nameLayout = ViewBindings.findChildViewById(rootView, id);
				if (nameLayout != null) {
					id = R.id.poi_kind_radio_group_fragment_poi_edit;
					RadioGroup poiKindRadioGroup = ViewBindings.findChildViewById(rootView, id);
					if (poiKindRadioGroup != null) {
						id = R.id.delete_button_fragment_poi_edit;
						MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
						if (deleteButton != null) {
							id = R.id.positive_button_fragment_poi_edit;
							BelsavelPrimaryButton positiveButton = ViewBindings.findChildViewById(rootView, id);
							if (positiveButton != null) {
								return new FragmentPoiEditBinding((ScrollView) rootView, mapView, addressLayout, nameLayout, poiKindRadioGroup, deleteButton, positiveButton);
							}
						}
					}
				}
			}
		}
		// If the map and both text fields exist but the kind radio group does not, id is
		// poi_kind_radio_group_fragment_poi_edit and the two buttons are never searched.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
