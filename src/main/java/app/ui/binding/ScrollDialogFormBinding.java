/*
 * Binds a ScrollView-rooted dialog form made of two dialog buttons, one form text field and a
 * dialog title. inflate creates the tree and calls bind. bind finds the four children by id in the
 * order first button, second button, field, title, and constructs the binding only when all exist.
 * The first child not found stops binding with a NullPointerException that names that id's
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogTitleView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;

public final class ScrollDialogFormBinding {
    private final ScrollView rootView;

    /**
     * firstButton and secondButton have the same class and are told apart only by the ids bind
     * assigns to them. Swapping those ids would swap the buttons' roles.
     */
    public final BelsavelDialogButton firstButton;

    public final BelsavelDialogButton secondButton;

    /**
     * Non-null in every binding. Reading or validating its input is left to the caller.
     */
    public final BelsavelFormTextField formField;

    public final BelsavelDialogTitleView dialogTitleView;

    private ScrollDialogFormBinding(ScrollView rootView,
            BelsavelDialogButton firstButton, BelsavelDialogButton secondButton,
            BelsavelFormTextField formField,
            BelsavelDialogTitleView dialogTitleView) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.formField = formField;
        this.dialogTitleView = dialogTitleView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScrollDialogFormBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater. The flag below attaches it and then needs a
        // non-null parent.
        View root = inflater.inflate(2131558493, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollDialogFormBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // id always holds the child currently being searched, so a break reports that child. If,
        // for example, both buttons are present and the field is missing, the field's id is
        // reported and the title is never searched.
        missingId: {
            id = 2131362154;
            BelsavelDialogButton firstButton = (BelsavelDialogButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = 2131362378;
            BelsavelDialogButton secondButton = (BelsavelDialogButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = 2131363012;
            // A view with this id that is not a BelsavelFormTextField throws ClassCastException,
            // not the missing-view error.
            BelsavelFormTextField formField = (BelsavelFormTextField) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (formField == null) {
                break missingId;
            }

            id = 2131363755;
            BelsavelDialogTitleView dialogTitleView = (BelsavelDialogTitleView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dialogTitleView == null) {
                break missingId;
            }

            // The ScrollView cast runs only after all four children are found.
            return new ScrollDialogFormBinding((ScrollView) rootView, firstButton, secondButton,
                    formField, dialogTitleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
