/*
 * Binds a ScrollView-rooted form layout holding four form text fields, a body view and a plain
 * TextView. bind looks up the six children by ID in a fixed order, one at a time, and returns a
 * DetailFormBinding only if every lookup succeeds. On the first absent view it throws, and the
 * later views are never looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;

import androidx.viewbinding.ViewBindings;

public final class DetailFormBinding {

    @NonNull private final ScrollView rootView;

    @NonNull public final BelsavelFormTextField nameField;

    @NonNull public final BelsavelFormTextField emailField;

    @NonNull public final BelsavelBodyView bodyView;

    @NonNull public final BelsavelFormTextField phoneField;

    /**
     * Typed as a plain TextView rather than a custom component, so only TextView methods are
     * available without a further cast.
     */
    @NonNull public final TextView statusText;

    @NonNull public final BelsavelFormTextField noteField;

    private DetailFormBinding(@NonNull ScrollView rootView,
            @NonNull BelsavelFormTextField nameField, @NonNull BelsavelFormTextField emailField,
            @NonNull BelsavelBodyView bodyView, @NonNull BelsavelFormTextField phoneField,
            @NonNull TextView statusText, @NonNull BelsavelFormTextField noteField) {
        this.rootView = rootView;
        this.nameField = nameField;
        this.emailField = emailField;
        this.bodyView = bodyView;
        this.phoneField = phoneField;
        this.statusText = statusText;
        this.noteField = noteField;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558641, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; with false, the root
            // stays detached and the caller must add it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailFormBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup. If, say, the third lookup returns null, id still
        // holds the third ID when the block is left, and the exception names that view.
        missingId: {
            id = 2131362687;
            BelsavelFormTextField nameField = (BelsavelFormTextField) ViewBindings.findChildViewById(rootView, id);
            if (nameField == null) {
                break missingId;
            }

            id = 2131362714;
            BelsavelFormTextField emailField = (BelsavelFormTextField) ViewBindings.findChildViewById(rootView, id);
            if (emailField == null) {
                break missingId;
            }

            id = 2131363232;
            BelsavelBodyView bodyView = (BelsavelBodyView) ViewBindings.findChildViewById(rootView, id);
            if (bodyView == null) {
                break missingId;
            }

            id = 2131363499;
            BelsavelFormTextField phoneField = (BelsavelFormTextField) ViewBindings.findChildViewById(rootView, id);
            if (phoneField == null) {
                break missingId;
            }

            id = 2131363547;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131363696;
            BelsavelFormTextField noteField = (BelsavelFormTextField) ViewBindings.findChildViewById(rootView, id);
            if (noteField == null) {
                break missingId;
            }

            // Views are passed in the constructor's parameter order, which matches the lookup
            // order. The root cast to ScrollView throws ClassCastException if the layout root is
            // another type.
            return new DetailFormBinding((ScrollView) rootView, nameField, emailField, bodyView,
                    phoneField, statusText, noteField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
