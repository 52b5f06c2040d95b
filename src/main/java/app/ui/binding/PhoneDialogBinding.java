/*
 * Binds the dialog_phone layout: a ScrollView with a dialog title, two body text views, a phone
 * input field and one dialog button. bind looks up these five children in a fixed order, starting
 * with the button. It throws a NullPointerException with the resource name of the first one that
 * is absent, and only casts the root after all five are found. inflate builds the views detached,
 * attaches them on request, and delegates to bind.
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
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPhone;
import androidx.viewbinding.ViewBindings;

public final class PhoneDialogBinding {
    @NonNull
    private final ScrollView root;

    /**
     * Bound from the primary_button id. RadioChoiceDialogBinding and TimeTableDialogBinding look
     * up the same id, but each search is limited to the view passed to its own bind. The cast here
     * expects the dialog button type.
     */
    public final BelsavelDialogButton dialogButton;
    public final BelsavelBodyView firstBodyView;
    public final BelsavelBodyView secondBodyView;
    public final BelsavelFormPhone phoneField;
    public final BelsavelDialogTitleView dialogTitleView;

    private PhoneDialogBinding(
            @NonNull ScrollView root,
            BelsavelDialogButton dialogButton,
            BelsavelBodyView firstBodyView,
            BelsavelBodyView secondBodyView,
            BelsavelFormPhone phoneField,
            BelsavelDialogTitleView dialogTitleView) {
        this.root = root;
        this.dialogButton = dialogButton;
        this.firstBodyView = firstBodyView;
        this.secondBodyView = secondBodyView;
        this.phoneField = phoneField;
        this.dialogTitleView = dialogTitleView;
    }

    @NonNull
    public static PhoneDialogBinding bind(@NonNull View view) {
        // La première vue requise absente est signalée par son identifiant.
        int id;
        // The lookup order is button, first body, second body, phone field, then title. If several
        // children are missing, the earliest in this order is the one named.
        missingId: {
            id = R.id.primary_button;
            BelsavelDialogButton dialogButton = (BelsavelDialogButton) ViewBindings.findChildViewById(view, id);
            if (dialogButton == null) {
                break missingId;
            }
            id = R.id.first_body_view;
            BelsavelBodyView firstBodyView = (BelsavelBodyView) ViewBindings.findChildViewById(view, id);
            if (firstBodyView == null) {
                break missingId;
            }
            id = R.id.second_body_view;
            BelsavelBodyView secondBodyView = (BelsavelBodyView) ViewBindings.findChildViewById(view, id);
            if (secondBodyView == null) {
                break missingId;
            }
            id = R.id.phone_field;
            BelsavelFormPhone phoneField = (BelsavelFormPhone) ViewBindings.findChildViewById(view, id);
            if (phoneField == null) {
                break missingId;
            }
            id = R.id.dialog_title_view;
            BelsavelDialogTitleView dialogTitleView = (BelsavelDialogTitleView) ViewBindings.findChildViewById(view, id);
            if (dialogTitleView == null) {
                break missingId;
            }

            // The root is cast to ScrollView only after all five children have been found. A root
            // of another type fails here with ClassCastException.
            return new PhoneDialogBinding((ScrollView) view,
                    dialogButton,
                    firstBodyView,
                    secondBodyView,
                    phoneField,
                    dialogTitleView);
        }
        // The message ends with the package:type/entry name of the id that failed, for example one
        // ending in id/phone_field.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static PhoneDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. parent must be non-null when attachToParent is true, because addView
        // is called on it.
        View view = inflater.inflate(R.layout.dialog_phone, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public ScrollView getRoot() {
        return root;
    }
}
