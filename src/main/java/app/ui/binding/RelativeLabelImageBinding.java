/*
 * Binds a RelativeLayout-rooted layout to its label and image children. inflate inflates against
 * the parent to get layout parameters, attaches the root only if asked, and calls bind. bind finds
 * the label and then the image. It returns a binding only when both exist and otherwise throws a
 * NullPointerException with the missing view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelView;

public final class RelativeLabelImageBinding {
    private final RelativeLayout rootView;

    public final BelsavelLabelView labelView;

    public final ImageView imageView;

    private RelativeLabelImageBinding(RelativeLayout rootView,
            BelsavelLabelView labelView, ImageView imageView) {
        this.rootView = rootView;
        this.labelView = labelView;
        this.imageView = imageView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static RelativeLabelImageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so the flag below alone decides whether the root is attached. That
        // flag needs a non-null parent when true.
        View root = inflater.inflate(2131558659, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RelativeLabelImageBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // The label is checked first, so when both children are missing, the label's id is the one
        // reported.
        missingId: {
            id = 2131361996;
            // RelativeLabelMediumBinding looks up the same id value as a BelsavelLabelMediumView.
            // Ids are shared across layouts, so the cast fixes the expected class for this layout,
            // not the id.
            BelsavelLabelView labelView = (BelsavelLabelView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = 2131362806;
            ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The root is cast last, so a root that is not a RelativeLayout throws only after both
            // children are found.
            return new RelativeLabelImageBinding((RelativeLayout) rootView, labelView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
