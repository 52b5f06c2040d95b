/*
 * Gives typed access to the views of the example_buttons layout: a ScrollView root with one
 * primary and one tertiary button. inflate builds the tree and passes its root to bind. bind looks
 * up both buttons by ID and builds an instance only when both are present; otherwise it throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTertiaryButton;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding für {@code R.layout.example_buttons}.
 *
 * <p>Zwei Buttons: Primary und Tertiary.
 */
public final class ButtonPairBinding {

    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final BelsavelPrimaryButton primaryButton;
    @NonNull
    public final BelsavelTertiaryButton tertiaryButton;

    private ButtonPairBinding(
        @NonNull ScrollView rootView,
        @NonNull BelsavelPrimaryButton primaryButton,
        @NonNull BelsavelTertiaryButton tertiaryButton
    ) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.tertiaryButton = tertiaryButton;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonPairBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The root is attached by hand below because, with attachToRoot true, LayoutInflater
        // returns the parent instead of the new root, and bind needs the root. Passing parent
        // still gives the root that parent's layout parameters.
        View root = inflater.inflate(R.layout.example_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonPairBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id tracks the lookup in progress, so if only tertiaryButton is missing, the
            // exception names tertiaryButton.
            id = R.id.primaryActionButton;
            BelsavelPrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, R.id.primaryActionButton);
            if (primaryButton != null) {
                id = R.id.tertiaryButton;
                BelsavelTertiaryButton tertiaryButton = ViewBindings.findChildViewById(rootView, R.id.tertiaryButton);
                if (tertiaryButton != null) {
                    // The cast runs only after both lookups succeed, and throws ClassCastException
                    // if the root is not a ScrollView.
                    return new ButtonPairBinding((ScrollView) rootView, primaryButton, tertiaryButton);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
