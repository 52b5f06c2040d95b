/*
 * Gives typed access to a LinearLayout-rooted layout that holds an image and a label. inflate
 * creates the tree and calls bind. bind finds the ImageView and the label by id, uses the root
 * itself as the linearLayout field, and builds the binding through the private constructor. A
 * missing child ends in a NullPointerException that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelView;

public final class LinearLabelImageBinding {
    private final LinearLayout rootView;

    public final ImageView imageView;

    /**
     * Refers to the same object as rootView, because bind assigns it from the root instead of
     * looking it up by id.
     */
    public final LinearLayout linearLayout;

    public final BelsavelLabelView labelView;

    private LinearLabelImageBinding(LinearLayout rootView, ImageView imageView,
            LinearLayout linearLayout, BelsavelLabelView labelView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.labelView = labelView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinearLabelImageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated without being attached. When attachToParent is true the root is added to
        // parent, which must then be non-null.
        View root = inflater.inflate(2131558712, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinearLabelImageBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // After a break, id holds the first child that was not found. The children are checked in
        // the order image, then label.
        missingId: {
            id = 2131362034;
            ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // No lookup is done here, so this view can never be reported missing. The cast runs
            // before the label lookup, so a root of another type throws ClassCastException even
            // when the label is absent.
            LinearLayout linearLayout = (LinearLayout) rootView;

            id = 2131362039;
            BelsavelLabelView labelView = (BelsavelLabelView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            return new LinearLabelImageBinding((LinearLayout) rootView, imageView, linearLayout,
                    labelView);
        }
        // Every break follows an assignment to id, so the name resolved here always belongs to the
        // child that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
