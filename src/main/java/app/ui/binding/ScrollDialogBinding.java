/*
 * Gives typed access to a ScrollView-rooted dialog layout with one dialog button, a body text view
 * and a dialog title. inflate builds the tree and calls bind. bind finds the three children by id
 * in the order button, body, title, and returns a binding only if all are found. The first missing
 * child ends binding with a NullPointerException that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogTitleView;

public final class ScrollDialogBinding {
    private final ScrollView rootView;

    /**
     * Non-null in every binding, because bind throws before construction otherwise.
     */
    public final BelsavelDialogButton dialogButton;

    public final BelsavelBodyView bodyView;

    public final BelsavelDialogTitleView dialogTitleView;

    private ScrollDialogBinding(ScrollView rootView,
            BelsavelDialogButton dialogButton, BelsavelBodyView bodyView,
            BelsavelDialogTitleView dialogTitleView) {
        this.rootView = rootView;
        this.dialogButton = dialogButton;
        this.bodyView = bodyView;
        this.dialogTitleView = dialogTitleView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScrollDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with the parent used for layout parameters. The root is attached only
        // when the flag is true, which needs a non-null parent.
        View root = inflater.inflate(2131558492, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollDialogBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362378;
            // Other bindings look up this id value as a BelsavelPrimaryButton. Here the cast
            // requires a BelsavelDialogButton, and any other class throws ClassCastException.
            BelsavelDialogButton dialogButton = (BelsavelDialogButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dialogButton == null) {
                break missingId;
            }

            id = 2131362478;
            BelsavelBodyView bodyView = (BelsavelBodyView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bodyView == null) {
                break missingId;
            }

            // The title is checked last, so it is reported only when the button and the body were
            // both found.
            id = 2131363751;
            BelsavelDialogTitleView dialogTitleView = (BelsavelDialogTitleView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dialogTitleView == null) {
                break missingId;
            }

            // A root that is not a ScrollView fails this cast after all three children have been
            // found.
            return new ScrollDialogBinding((ScrollView) rootView, dialogButton, bodyView,
                    dialogTitleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
