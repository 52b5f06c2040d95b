/*
 * Holds typed references to the views of one inflated layout whose root is a ScrollView: two
 * buttons, a body view and a title view. inflate builds the view tree and passes its root to bind.
 * bind looks up each child by resource ID in a fixed order and stops at the first one it cannot
 * find. Callers read the views from the public final fields and the root from getRoot; nothing is
 * looked up again after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelSecondaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;

import androidx.viewbinding.ViewBindings;

public final class ButtonPanelBinding {

    /**
     * Kept private so callers reach the root only through getRoot, which returns this same
     * ScrollView.
     */
    @NonNull private final ScrollView rootView;

    @NonNull public final BelsavelSecondaryButton secondaryButton;

    @NonNull public final BelsavelPrimaryButton primaryButton;

    @NonNull public final BelsavelBodyView bodyView;

    @NonNull public final BelsavelTitleView titleView;

    private ButtonPanelBinding(@NonNull ScrollView rootView,
            @NonNull BelsavelSecondaryButton secondaryButton,
            @NonNull BelsavelPrimaryButton primaryButton, @NonNull BelsavelBodyView bodyView,
            @NonNull BelsavelTitleView titleView) {
        this.rootView = rootView;
        this.secondaryButton = secondaryButton;
        this.primaryButton = primaryButton;
        this.bodyView = bodyView;
        this.titleView = titleView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater take layout parameters from parent without
        // attaching the view. Attaching is done by hand on the next lines, so bind always receives
        // the layout's own root.
        View root = inflater.inflate(2131558589, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonPanelBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the ID it tried, so
        // the code after the block can report exactly which view is missing.
        missingId: {
            id = 2131362154;
            BelsavelSecondaryButton secondaryButton = (BelsavelSecondaryButton) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = 2131362378;
            BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = 2131362478;
            BelsavelBodyView bodyView = (BelsavelBodyView) ViewBindings.findChildViewById(rootView, id);
            if (bodyView == null) {
                break missingId;
            }

            // Uses the same ID as DialogBinding's title, but is cast to BelsavelTitleView here. The
            // type must match what this layout declares.
            id = 2131363751;
            BelsavelTitleView titleView = (BelsavelTitleView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ScrollView; any other root type makes this
            // throw ClassCastException, even after all four lookups have passed.
            return new ButtonPanelBinding((ScrollView) rootView, secondaryButton, primaryButton,
                    bodyView, titleView);
        }
        // Turns the numeric ID into its resource name for the message; this line is reached only
        // after a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
