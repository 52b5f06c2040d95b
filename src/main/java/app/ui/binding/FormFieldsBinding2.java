/*
 * Binds the form_fields_2 layout: a ScrollView root with four text fields, a submit button, and an
 * included layout that gets its own nested binding. bind checks the six required children in
 * order. For the included child, it builds a DebugConfig binding from the view it found before
 * constructing this object. A missing child stops bind with a NullPointerException that names its
 * resource. inflate creates the views detached, attaches them on request, and then runs bind.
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

public final class FormFieldsBinding2 {
    /**
     * Returned by getRoot. It is the view given to bind, cast to ScrollView.
     */
    @NonNull
    private final ScrollView root;

    public final BelsavelFormTextField firstField;
    public final BelsavelFormTextField secondField;
    public final BelsavelFormTextField thirdField;
    public final BelsavelFormTextField fourthField;
    /**
     * The same object as root, because bind passes the cast root view for both constructor
     * parameters.
     */
    public final ScrollView scrollView;
    public final BelsavelPrimaryButton submitButton;
    /**
     * Built by DebugConfig.bind inside this class's bind. It only covers the subtree found under
     * debug_config_included.
     */
    public final DebugConfig includedLayout; // binding du layout inclus

    private FormFieldsBinding2(
            @NonNull ScrollView root,
            BelsavelFormTextField firstField,
            BelsavelFormTextField secondField,
            BelsavelFormTextField thirdField,
            BelsavelFormTextField fourthField,
            ScrollView scrollView,
            BelsavelPrimaryButton submitButton,
            DebugConfig includedLayout) {
        this.root = root;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
        this.fourthField = fourthField;
        this.scrollView = scrollView;
        this.submitButton = submitButton;
        this.includedLayout = includedLayout;
    }

    @NonNull
    public static FormFieldsBinding2 bind(@NonNull View view) {
        // La première vue requise absente est signalée par son identifiant.
        int id;
        // The order is the four fields, the submit button, then the included layout. If several
        // are missing, only the earliest in this order is reported.
        missingId: {
            id = R.id.first_field;
            BelsavelFormTextField firstField = (BelsavelFormTextField) ViewBindings.findChildViewById(view, id);
            if (firstField == null) {
                break missingId;
            }
            id = R.id.second_field;
            BelsavelFormTextField secondField = (BelsavelFormTextField) ViewBindings.findChildViewById(view, id);
            if (secondField == null) {
                break missingId;
            }
            id = R.id.third_field;
            BelsavelFormTextField thirdField = (BelsavelFormTextField) ViewBindings.findChildViewById(view, id);
            if (thirdField == null) {
                break missingId;
            }
            id = R.id.fourth_field;
            BelsavelFormTextField fourthField = (BelsavelFormTextField) ViewBindings.findChildViewById(view, id);
            if (fourthField == null) {
                break missingId;
            }
            id = R.id.submit_button;
            BelsavelPrimaryButton submitButton = (BelsavelPrimaryButton) ViewBindings.findChildViewById(view, id);
            if (submitButton == null) {
                break missingId;
            }
            // Le layout inclus est lié via son propre binding
            id = R.id.debug_config_included;
            // Only the presence of the included view is checked here. Any exception thrown by
            // DebugConfig.bind on the next line propagates out of this method without the id-based
            // message below.
            View includedView = ViewBindings.findChildViewById(view, id);
            if (includedView == null) {
                break missingId;
            }
            DebugConfig includedLayout = DebugConfig.bind(includedView);

            // Both casts of view to ScrollView happen here, after every child has been found. A
            // root of another type fails with ClassCastException at this point.
            return new FormFieldsBinding2(
                    (ScrollView) view,
                    firstField,
                    secondField,
                    thirdField,
                    fourthField,
                    (ScrollView) view,
                    submitButton,
                    includedLayout);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FormFieldsBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated view is not attached by the inflater. If attachToParent is true, parent
        // must be non-null, because addView is called on it.
        View v = inflater.inflate(R.layout.form_fields_2, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public ScrollView getRoot() {
        return root;
    }
}
