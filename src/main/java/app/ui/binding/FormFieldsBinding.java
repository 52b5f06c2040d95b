/*
 * Gives typed access to the views of the fragment_multi_field_form layout: a ScrollView root with
 * three form text fields and a primary button. inflate creates the tree and passes its root to
 * bind. bind resolves the four children in the order first field, second field, button, third
 * field, and builds an instance only if all are found; otherwise it throws, naming the first
 * missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding für {@code R.layout.fragment_multi_field_form}.
 *
 * <p>Drei Formfelder und ein Button in einer ScrollView.
 */
public final class FormFieldsBinding {

    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final BelsavelFormTextField firstField;
    @NonNull
    public final BelsavelFormTextField secondField;
    /**
     * Filled from the view with ID confirmButton.
     */
    @NonNull
    public final BelsavelPrimaryButton submitButton;
    @NonNull
    public final BelsavelFormTextField thirdField;

    private FormFieldsBinding(
        @NonNull ScrollView rootView,
        @NonNull BelsavelFormTextField firstField,
        @NonNull BelsavelFormTextField secondField,
        @NonNull BelsavelPrimaryButton submitButton,
        @NonNull BelsavelFormTextField thirdField
    ) {
        this.rootView = rootView;
        this.firstField = firstField;
        this.secondField = secondField;
        this.submitButton = submitButton;
        this.thirdField = thirdField;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FormFieldsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attaching happens below rather than in this call, because LayoutInflater returns the
        // parent instead of the inflated root when it attaches.
        View root = inflater.inflate(R.layout.fragment_multi_field_form, parent, false);
        if (attachToParent) {
            // parent must be non-null here, because it is dereferenced whenever attachToParent is
            // true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormFieldsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id follows the lookup order, so when several views are missing only the first in
            // that order is reported; a tree missing both secondField and thirdField reports
            // secondField.
            id = R.id.firstField;
            BelsavelFormTextField firstField = ViewBindings.findChildViewById(rootView, R.id.firstField);
            if (firstField != null) {
                id = R.id.secondField;
                BelsavelFormTextField secondField = ViewBindings.findChildViewById(rootView, R.id.secondField);
                if (secondField != null) {
                    id = R.id.confirmButton;
                    BelsavelPrimaryButton submitButton = ViewBindings.findChildViewById(rootView, R.id.confirmButton);
                    if (submitButton != null) {
                        id = R.id.thirdField;
                        BelsavelFormTextField thirdField = ViewBindings.findChildViewById(rootView, R.id.thirdField);
                        if (thirdField != null) {
                            // The ScrollView cast runs only after all four lookups succeed.
                            return new FormFieldsBinding(
                                (ScrollView) rootView,
                                firstField, secondField, submitButton, thirdField
                            );
                        }
                    }
                }
            }
            break missingId;
        }
        // Converts the failing ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
