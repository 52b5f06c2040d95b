/*
 * Binds the signup_phone layout to typed fields so callers need no id lookups of their own.
 * inflate builds the view tree and hands its root to bind, which finds the phone input and then
 * the submit button, and fails at once if either is absent. Callers put getRoot() on screen and
 * use the two public fields; the binding holds only these references.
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
 * Holds a ScrollView root with the phone number input and the submit button.
 */
public final class SignupPhoneBinding {
    /**
     * Kept private so the root is reached through getRoot(), already typed as ScrollView.
     */
    private final ScrollView rootView;

    public final BelsavelFormPhone phoneNumberInput;

    public final BelsavelPrimaryButton submitButton;

    private SignupPhoneBinding(ScrollView rootView, BelsavelFormPhone phoneNumberInput, BelsavelPrimaryButton submitButton) {
        this.rootView = rootView;
        this.phoneNumberInput = phoneNumberInput;
        this.submitButton = submitButton;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static SignupPhoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // which is the view bind needs, while parent still supplies layout parameters. If
        // attachToParent is true, parent must not be null or addView throws.
        View root = inflater.inflate(R.layout.signup_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SignupPhoneBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.phone_number_input;
            BelsavelFormPhone phoneNumberInput = (BelsavelFormPhone) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberInput == null) {
                break missingId;
            }

            id = R.id.submit_button;
            BelsavelPrimaryButton submitButton = (BelsavelPrimaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            return new SignupPhoneBinding((ScrollView) rootView, phoneNumberInput, submitButton);
        }
        // Reached only through a break, so id still holds the id whose lookup returned null, and
        // getResourceName gives it in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
