/*
 * Binds a ScrollView form with username and password fields, primary, secondary and tertiary
 * buttons, and an included debug server panel. inflate builds the tree from
 * R.layout.form_with_actions and hands it to bind. bind looks up the six direct children in order
 * and turns the included panel into its own DebugConfig binding. The resulting object nests that
 * DebugConfig, so callers reach the panel's views through viewDebugConfig.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelSecondaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTertiaryButton;

/**
 * Holds a ScrollView root with the username and password fields, three actions and the debug panel.
 */
public final class FormWithActionsBinding {
    private final ScrollView rootView;

    public final BelsavelFormTextField usernameField;

    public final BelsavelFormTextField passwordField;

    public final BelsavelPrimaryButton confirmButton;

    public final BelsavelSecondaryButton secondaryButton;

    public final BelsavelTertiaryButton cancelButton;

    /**
     * A nested binding, not a view; its getRoot is the included layout's root, found under
     * R.id.view_debug_config.
     */
    public final DebugConfig viewDebugConfig;

    private FormWithActionsBinding(ScrollView rootView, BelsavelFormTextField usernameField, BelsavelFormTextField passwordField, BelsavelPrimaryButton confirmButton, BelsavelSecondaryButton secondaryButton, BelsavelTertiaryButton cancelButton, DebugConfig viewDebugConfig) {
        this.rootView = rootView;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.confirmButton = confirmButton;
        this.secondaryButton = secondaryButton;
        this.cancelButton = cancelButton;
        this.viewDebugConfig = viewDebugConfig;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * A non-null parent is required when attachToParent is true, since addView is called on it
     * after inflating unattached.
     */
    public static FormWithActionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.form_with_actions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FormWithActionsBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.username_field;
            BelsavelFormTextField usernameField = (BelsavelFormTextField) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (usernameField == null) {
                break missingId;
            }

            id = R.id.password_field;
            BelsavelFormTextField passwordField = (BelsavelFormTextField) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (passwordField == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            BelsavelPrimaryButton confirmButton = (BelsavelPrimaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.secondary_button;
            BelsavelSecondaryButton secondaryButton = (BelsavelSecondaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            BelsavelTertiaryButton cancelButton = (BelsavelTertiaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.view_debug_config;
            // Looked up as a plain View because only its presence is checked here.
            // DebugConfig.bind does the typed lookups and the LinearLayout cast.
            View viewDebugConfigView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewDebugConfigView == null) {
                break missingId;
            }
            // A missing view inside the panel makes DebugConfig.bind throw its own
            // NullPointerException naming that inner id, so such a failure never reaches the throw
            // at the end of this method. Example: view_debug_config present but debug_server_url
            // missing gives a message naming debug_server_url.
            DebugConfig viewDebugConfig = DebugConfig.bind(viewDebugConfigView);

            return new FormWithActionsBinding((ScrollView) rootView, usernameField, passwordField, confirmButton, secondaryButton, cancelButton, viewDebugConfig);
        }
        // Reached only for one of the six direct lookups, and id names whichever one failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
