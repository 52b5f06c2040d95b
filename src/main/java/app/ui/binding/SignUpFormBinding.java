/*
 * Wraps the sign-up form layout and exposes its four text fields, the checkbox and the button as
 * fields. bind resolves them with findViewById and no checks, so a missing id leaves that field
 * null instead of throwing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * The sign-up form: names, e-mail address, password, the marketing opt-in and the button.
 */
public final class SignUpFormBinding {
    private final ScrollView rootView;

    public final BelsavelFormTextField firstNameField;

    public final BelsavelFormTextField lastNameField;

    public final BelsavelFormTextField emailField;

    public final BelsavelFormTextField passwordField;

    public final CheckBox marketingCheckBox;

    public final BelsavelPrimaryButton signUpButton;

    private SignUpFormBinding(ScrollView rootView, BelsavelFormTextField firstNameField,
            BelsavelFormTextField lastNameField, BelsavelFormTextField emailField,
            BelsavelFormTextField passwordField, CheckBox marketingCheckBox,
            BelsavelPrimaryButton signUpButton) {
        this.rootView = rootView;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.marketingCheckBox = marketingCheckBox;
        this.signUpButton = signUpButton;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static SignUpFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the ScrollView root that bind casts; addView
        // attaches it only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.sign_up_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SignUpFormBinding bind(View rootView) {
        // The target type of each lookup comes from the matching constructor parameter, so a view
        // of another type throws ClassCastException, and the root must be a ScrollView.
        // findViewById also matches the root itself, so an id placed on the root would resolve to
        // the ScrollView.
        return new SignUpFormBinding((ScrollView) rootView,
                rootView.findViewById(R.id.firstNameField),
                rootView.findViewById(R.id.lastNameField),
                rootView.findViewById(R.id.signUpEmailField),
                rootView.findViewById(R.id.signUpPasswordField),
                rootView.findViewById(R.id.marketingCheckBox),
                rootView.findViewById(R.id.signUpButton));
    }
}
