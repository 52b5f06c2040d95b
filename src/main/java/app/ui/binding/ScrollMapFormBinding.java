/*
 * Binds a ScrollView-rooted form that combines a map with two image and text-field pairs, a title,
 * a linear container, a primary button and a field description. inflate builds the tree and calls
 * bind. bind looks up the nine children by id in a fixed order and passes them all to the private
 * constructor. Each field of a returned binding is therefore non-null, and the first child not
 * found ends binding with a NullPointerException that names its resource. The binding only locates
 * the views and configures none of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.maps.MapView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelFieldDescriptionView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;

public final class ScrollMapFormBinding {
    private final ScrollView rootView;

    public final ImageView imageView;

    public final BelsavelFormTextField formField;

    /**
     * Only located here. The binding calls none of the map's lifecycle methods, so the owner has
     * to forward them for the map to display.
     */
    public final MapView mapView;

    public final BelsavelTitleView titleView;

    /**
     * Has the same class as imageView and is told apart from it only by the id bind uses.
     * secondFormField and formField are distinguished the same way.
     */
    public final ImageView secondImageView;

    public final BelsavelFormTextField secondFormField;

    /**
     * Found by id below the root. It is a child container, not the root itself.
     */
    public final LinearLayout linearLayout;

    public final BelsavelPrimaryButton primaryButton;

    public final BelsavelFieldDescriptionView descriptionView;

    private ScrollMapFormBinding(ScrollView rootView, ImageView imageView,
            BelsavelFormTextField formField, MapView mapView,
            BelsavelTitleView titleView, ImageView secondImageView,
            BelsavelFormTextField secondFormField, LinearLayout linearLayout,
            BelsavelPrimaryButton primaryButton,
            BelsavelFieldDescriptionView descriptionView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.formField = formField;
        this.mapView = mapView;
        this.titleView = titleView;
        this.secondImageView = secondImageView;
        this.secondFormField = secondFormField;
        this.linearLayout = linearLayout;
        this.primaryButton = primaryButton;
        this.descriptionView = descriptionView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScrollMapFormBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with the parent used for layout parameters. Attaching when the flag
        // is true needs a non-null parent.
        View root = inflater.inflate(2131558600, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollMapFormBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // The lookups run in the order image, field, map, title, second image, second field,
        // container, button, description. If, for example, the map and the description are both
        // missing, only the map's id is reported, because the later lookups never run.
        missingId: {
            id = 2131362496;
            ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131362498;
            BelsavelFormTextField formField = (BelsavelFormTextField) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (formField == null) {
                break missingId;
            }

            id = 2131362956;
            // A view with this id that is not a MapView throws ClassCastException instead of the
            // missing-view error.
            MapView mapView = (MapView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = 2131363079;
            BelsavelTitleView titleView = (BelsavelTitleView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131363164;
            ImageView secondImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondImageView == null) {
                break missingId;
            }

            id = 2131363166;
            BelsavelFormTextField secondFormField = (BelsavelFormTextField) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondFormField == null) {
                break missingId;
            }

            id = 2131363457;
            LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = 2131363467;
            BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = 2131363736;
            // The description is searched last, so it can be reported only after the other eight
            // children have been found.
            BelsavelFieldDescriptionView descriptionView =
                    (BelsavelFieldDescriptionView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            // The ScrollView cast runs after all nine lookups succeed, so a root of the wrong type
            // is the last thing detected.
            return new ScrollMapFormBinding((ScrollView) rootView, imageView, formField, mapView,
                    titleView, secondImageView, secondFormField, linearLayout, primaryButton,
                    descriptionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
