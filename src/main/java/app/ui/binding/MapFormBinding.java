/*
 * Binds a scrolling form that combines a title, a small description label, a map view, a radio
 * group, a content LinearLayout and a primary button. inflate builds the tree under a ScrollView
 * root, and bind checks six children by id in a fixed order, throwing on the first absent one. The
 * root ScrollView is stored twice, as rootView and innerScrollView, so both fields point to one
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelDescriptionSmallView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;

public final class MapFormBinding {
	private final ScrollView rootView;
	public final BelsavelTitleView titleView;
	public final BelsavelLabelDescriptionSmallView labelView;
	public final MapView mapView;
	public final LinearLayout contentLayout;
	public final BelsavelPrimaryButton primaryButton;
	/**
	 * Not found by id: bind supplies the root here, so scrolling through this field scrolls the
	 * whole form.
	 */
	public final ScrollView innerScrollView;
	public final RadioGroup radioGroup;

	private MapFormBinding(ScrollView rootView,
							 BelsavelTitleView titleView,
							 BelsavelLabelDescriptionSmallView labelView,
							 MapView mapView,
							 LinearLayout contentLayout,
							 BelsavelPrimaryButton primaryButton,
							 ScrollView innerScrollView,
							 RadioGroup   radioGroup) {
		this.rootView = rootView;
		this.titleView = titleView;
		this.labelView = labelView;
		this.mapView = mapView;
		this.contentLayout = contentLayout;
		this.primaryButton = primaryButton;
		this.innerScrollView = innerScrollView;
		this.radioGroup = radioGroup;
	}

	public static MapFormBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = 2131362478;
		BelsavelTitleView titleView = ViewBindings.findChildViewById(view, id);
		if (titleView != null) {
			id = 2131362835;
			BelsavelLabelDescriptionSmallView labelView = ViewBindings.findChildViewById(view, id);
			if (labelView != null) {
				id = 2131362956;
				// Only the view reference is stored, and nothing here forwards lifecycle calls to
				// the map view, so that is left to the code using the binding.
				MapView mapView = ViewBindings.findChildViewById(view, id);
				if (mapView != null) {
					id = 2131363457;
					LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
					if (contentLayout != null) {
						id = 2131363467;
						BelsavelPrimaryButton primaryButton = ViewBindings.findChildViewById(view, id);
						if (primaryButton != null) {
							// The root cast happens after five lookups, so a root that is not a
							// ScrollView is detected only once those children exist.
							ScrollView rootView = (ScrollView) view;
							id = 2131363780;
							RadioGroup radioGroup = ViewBindings.findChildViewById(view, id);
							if (radioGroup != null) {
								return new MapFormBinding(rootView, titleView, labelView, mapView, contentLayout,
										primaryButton, rootView, radioGroup);
							}
						}
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static MapFormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// root lends its layout params during inflation; addView runs only when attachToRoot is
		// true and then needs root to be non-null.
		View view = inflater.inflate(2131558555, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public ScrollView getRoot() {
		return this.rootView;
	}
}
