/*
 * Gives typed access to the views of the fragment_form_dialog_include layout: a ScrollView root
 * holding a form text field and a dialog button. inflate creates the tree and passes its root to
 * bind. bind finds both views by ID and either returns a complete instance or throws, naming the
 * first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding für {@code R.layout.fragment_form_dialog_include}.
 *
 * <p>Dialog mit Textfeld und einem Button.
 */
public final class DialogFieldBinding {

    @NonNull
    private final ScrollView rootView;
    /**
     * Filled from the view with ID inputField2.
     */
    @NonNull
    public final BelsavelFormTextField inputField;
    @NonNull
    public final BelsavelDialogButton dialogButton;

    private DialogFieldBinding(
        @NonNull ScrollView rootView,
        @NonNull BelsavelFormTextField inputField,
        @NonNull BelsavelDialogButton dialogButton
    ) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.dialogButton = dialogButton;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFieldBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToParent is applied by hand after inflating, because LayoutInflater returns the
        // parent, not the new root, when it attaches the view itself.
        View root = inflater.inflate(R.layout.fragment_form_dialog_include, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFieldBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // If inputField2 is found but close_dialog_button is not, id has moved on to
            // R.id.close_dialog_button and the exception names that view.
            id = R.id.inputField2;
            BelsavelFormTextField inputField = ViewBindings.findChildViewById(rootView, R.id.inputField2);
            if (inputField != null) {
                id = R.id.close_dialog_button;
                BelsavelDialogButton dialogButton = ViewBindings.findChildViewById(rootView, R.id.close_dialog_button);
                if (dialogButton != null) {
                    return new DialogFieldBinding((ScrollView) rootView, inputField, dialogButton);
                }
            }
            break missingId;
        }
        // Reached only after a lookup returned null and control left the labeled block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
