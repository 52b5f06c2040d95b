/*
 * Gives typed access to the views of the fragment_dialog_formular layout: a ScrollView root with a
 * title, a body view, a form text field and cancel and confirm buttons. inflate creates the tree
 * and passes its root to bind. bind looks up five children in a fixed order and builds an instance
 * only when all are present. Any missing view stops the chain and produces a NullPointerException
 * that names the view by its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogTitleView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding für {@code R.layout.fragment_dialog_formular}.
 *
 * <p>Dialog mit Titel, Body, Textfeld und zwei Buttons.
 */
public final class DialogFormBinding {

    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final BelsavelDialogButton cancelButton;
    @NonNull
    public final BelsavelDialogButton confirmButton;
    /**
     * Filled from the view with ID title_view, while dialogTitle comes from dialog_title.
     */
    @NonNull
    public final BelsavelBodyView bodyView;
    @NonNull
    public final BelsavelFormTextField inputField;
    @NonNull
    public final BelsavelDialogTitleView dialogTitle;

    private DialogFormBinding(
        @NonNull ScrollView rootView,
        @NonNull BelsavelDialogButton cancelButton,
        @NonNull BelsavelDialogButton confirmButton,
        @NonNull BelsavelBodyView bodyView,
        @NonNull BelsavelFormTextField inputField,
        @NonNull BelsavelDialogTitleView dialogTitle
    ) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.bodyView = bodyView;
        this.inputField = inputField;
        this.dialogTitle = dialogTitle;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFormBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The new root is attached separately below, since with attachToRoot true LayoutInflater
        // returns the parent and bind would receive the wrong view. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_dialog_formular, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFormBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // cancelButton and confirmButton share the type BelsavelDialogButton, so only the ID
            // tells them apart.
            id = R.id.cancelButton;
            BelsavelDialogButton cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancelButton);
            if (cancelButton != null) {
                id = R.id.confirmButton;
                BelsavelDialogButton confirmButton = ViewBindings.findChildViewById(rootView, R.id.confirmButton);
                if (confirmButton != null) {
                    // A view with ID title_view that is not a BelsavelBodyView fails here with
                    // ClassCastException, because the generic result of findChildViewById is cast
                    // to the variable's type.
                    id = R.id.title_view;
                    BelsavelBodyView bodyView = ViewBindings.findChildViewById(rootView, R.id.title_view);
                    if (bodyView != null) {
                        id = R.id.inputField;
                        BelsavelFormTextField inputField = ViewBindings.findChildViewById(rootView, R.id.inputField);
                        if (inputField != null) {
                            id = R.id.dialog_title;
                            BelsavelDialogTitleView dialogTitle = ViewBindings.findChildViewById(rootView, R.id.dialog_title);
                            if (dialogTitle != null) {
                                return new DialogFormBinding(
                                    (ScrollView) rootView,
                                    cancelButton,
                                    confirmButton,
                                    bodyView,
                                    inputField,
                                    dialogTitle
                                );
                            }
                        }
                    }
                }
            }
            // Every failed lookup reaches this break with id still set to the ID it tried; for
            // example, a tree without inputField arrives here with id equal to R.id.inputField.
            break missingId;
        }
        // The local String can share the label's name because Java keeps labels in a separate
        // namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
