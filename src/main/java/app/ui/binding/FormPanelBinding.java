/*
 * Binds a ScrollView-rooted form with six form text fields, two image buttons, a LinearLayout, and
 * primary and secondary buttons. bind resolves all eleven children by ID in a fixed order and
 * builds the binding only after every lookup succeeds. The first missing view aborts binding with
 * an exception naming it. The constructor stores each view in a public final field, so callers
 * read the views directly without further lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelSecondaryButton;

import androidx.viewbinding.ViewBindings;

public final class FormPanelBinding {

    @NonNull private final ScrollView rootView;

    @NonNull public final BelsavelFormTextField nameField;

    @NonNull public final ImageButton avatarButton;

    @NonNull public final LinearLayout formLayout;

    @NonNull public final BelsavelFormTextField addressField;

    @NonNull public final BelsavelFormTextField phoneField;

    @NonNull public final BelsavelSecondaryButton secondaryButton;

    /**
     * Filled from the constructor's cityField argument, which bind takes from the lookup made just
     * after secondaryButton.
     */
    @NonNull public final BelsavelFormTextField modelField;

    @NonNull public final BelsavelFormTextField zipField;

    @NonNull public final ImageButton menuButton;

    @NonNull public final BelsavelPrimaryButton primaryButton;

    @NonNull public final BelsavelFormTextField notesField;

    /**
     * Parameters follow the same order as the lookups in bind. Swapping two parameters of the same
     * type would still compile but would store views in the wrong fields.
     */
    private FormPanelBinding(@NonNull ScrollView rootView, @NonNull BelsavelFormTextField nameField,
            @NonNull ImageButton avatarButton, @NonNull LinearLayout formLayout,
            @NonNull BelsavelFormTextField addressField, @NonNull BelsavelFormTextField phoneField,
            @NonNull BelsavelSecondaryButton secondaryButton, @NonNull BelsavelFormTextField cityField,
            @NonNull BelsavelFormTextField zipField, @NonNull ImageButton menuButton,
            @NonNull BelsavelPrimaryButton primaryButton, @NonNull BelsavelFormTextField notesField) {
        this.rootView = rootView;
        this.nameField = nameField;
        this.avatarButton = avatarButton;
        this.formLayout = formLayout;
        this.addressField = addressField;
        this.phoneField = phoneField;
        this.secondaryButton = secondaryButton;
        // The parameter is named cityField, but callers reach that view only as modelField.
        this.modelField = cityField;
        this.zipField = zipField;
        this.menuButton = menuButton;
        this.primaryButton = primaryButton;
        this.notesField = notesField;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FormPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only; attachment, if requested, happens on the next
        // lines so that bind receives the inflated root itself.
        View root = inflater.inflate(2131558536, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormPanelBinding bind(@NonNull View rootView) {
        int id;
        // A break from this label skips the constructor call and falls to the error path, with id
        // set to the ID that was not found.
        missingId: {
            id = 2131362005;
            BelsavelFormTextField nameField = (BelsavelFormTextField) ViewBindings.findChildViewById(rootView, id);
            if (nameField == null) {
                break missingId;
            }

            id = 2131362006;
            ImageButton avatarButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (avatarButton == null) {
                break missingId;
            }

            id = 2131362007;
            LinearLayout formLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (formLayout == null) {
                break missingId;
            }

            id = 2131362117;
            BelsavelFormTextField addressField = (BelsavelFormTextField) ViewBindings.findChildViewById(rootView, id);
            if (addressField == null) {
                break missingId;
            }

            id = 2131362241;
            BelsavelFormTextField phoneField = (BelsavelFormTextField) ViewBindings.findChildViewById(rootView, id);
            if (phoneField == null) {
                break missingId;
            }

            id = 2131362457;
            BelsavelSecondaryButton secondaryButton = (BelsavelSecondaryButton) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = 2131363027;
            // A null result means the layout has no view with this ID; a view of another class
            // under this ID would instead throw ClassCastException at the cast.
            BelsavelFormTextField cityField = (BelsavelFormTextField) ViewBindings.findChildViewById(rootView, id);
            if (cityField == null) {
                break missingId;
            }

            id = 2131363286;
            BelsavelFormTextField zipField = (BelsavelFormTextField) ViewBindings.findChildViewById(rootView, id);
            if (zipField == null) {
                break missingId;
            }

            id = 2131363287;
            ImageButton menuButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = 2131363467;
            BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = 2131363494;
            BelsavelFormTextField notesField = (BelsavelFormTextField) ViewBindings.findChildViewById(rootView, id);
            if (notesField == null) {
                break missingId;
            }

            // Eleven views plus the root are passed in lookup order; the root must be a ScrollView
            // or the cast throws.
            return new FormPanelBinding((ScrollView) rootView, nameField, avatarButton, formLayout,
                    addressField, phoneField, secondaryButton, cityField, zipField, menuButton,
                    primaryButton, notesField);
        }
        // Resolves the failing ID to its resource name; this path runs only after a break from the
        // block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
