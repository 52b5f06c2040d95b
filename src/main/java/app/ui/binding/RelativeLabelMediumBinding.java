/*
 * Exposes the one required medium label of a RelativeLayout-rooted layout. inflate builds the tree
 * and calls bind. bind returns a binding only when that label is found below the root; otherwise
 * it throws a NullPointerException that names the id's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelMediumView;

public final class RelativeLabelMediumBinding {
    private final RelativeLayout rootView;

    /**
     * Non-null whenever a binding exists, because bind does not build one without it.
     */
    public final BelsavelLabelMediumView labelMediumView;

    private RelativeLabelMediumBinding(RelativeLayout rootView,
            BelsavelLabelMediumView labelMediumView) {
        this.rootView = rootView;
        this.labelMediumView = labelMediumView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static RelativeLabelMediumBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters unless attachToParent is true, in which
        // case it must be non-null.
        View root = inflater.inflate(2131558660, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RelativeLabelMediumBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        missingId: {
            id = 2131361996;
            // A view with this id that is not a BelsavelLabelMediumView throws ClassCastException
            // instead of the missing-view error.
            BelsavelLabelMediumView labelMediumView = (BelsavelLabelMediumView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelMediumView == null) {
                break missingId;
            }

            // The root's type is checked last, by this cast.
            return new RelativeLabelMediumBinding((RelativeLayout) rootView, labelMediumView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
