/*
 * Binds a ScrollView layout holding a phone input component and a primary button. inflate builds
 * the tree from R.layout.forgotten_email and passes it to bind, which resolves both children in
 * order and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPhone;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Holds a ScrollView root with the phone number input and the send button.
 */
public final class ForgottenEmailBinding {
    private final ScrollView rootView;

    public final BelsavelFormPhone phoneNumberInput;

    public final BelsavelPrimaryButton button;

    private ForgottenEmailBinding(ScrollView rootView, BelsavelFormPhone phoneNumberInput, BelsavelPrimaryButton button) {
        this.rootView = rootView;
        this.phoneNumberInput = phoneNumberInput;
        this.button = button;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true. The view is inflated unattached and
     * added afterwards.
     */
    public static ForgottenEmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.forgotten_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ForgottenEmailBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.phone_number_input;
            BelsavelFormPhone phoneNumberInput = (BelsavelFormPhone) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberInput == null) {
                break missingId;
            }

            id = R.id.button;
            BelsavelPrimaryButton button = (BelsavelPrimaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a ScrollView. A different root
            // throws ClassCastException even when both children were found.
            return new ForgottenEmailBinding((ScrollView) rootView, phoneNumberInput, button);
        }
        // Example: phone_number_input found and button missing leaves id at R.id.button, so the
        // message names button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
