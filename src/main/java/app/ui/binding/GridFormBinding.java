/*
 * Binds a ScrollView-rooted layout with a GridLayout, a primary button and a title view. inflate
 * produces the tree, bind finds the three children by ID and wraps them, and getRoot returns the
 * ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;

import androidx.viewbinding.ViewBindings;

public final class GridFormBinding {

    @NonNull private final ScrollView rootView;

    /**
     * This is the androidx GridLayout, not the platform one, so the layout must declare that class
     * under this ID for the cast to succeed.
     */
    @NonNull public final GridLayout gridLayout;

    @NonNull public final BelsavelPrimaryButton actionButton;

    @NonNull public final BelsavelTitleView titleView;

    private GridFormBinding(@NonNull ScrollView rootView, @NonNull GridLayout gridLayout,
            @NonNull BelsavelPrimaryButton actionButton, @NonNull BelsavelTitleView titleView) {
        this.rootView = rootView;
        this.gridLayout = gridLayout;
        this.actionButton = actionButton;
        this.titleView = titleView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static GridFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the root returned is the layout's own ScrollView; parent
        // only shapes its layout parameters.
        View root = inflater.inflate(2131558535, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridFormBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131362221;
            GridLayout gridLayout = (GridLayout) ViewBindings.findChildViewById(rootView, id);
            if (gridLayout == null) {
                break missingId;
            }

            // ButtonPanelBinding also looks up this ID for its primary button. Each binding
            // searches only the tree it was given, so the shared value does not link the two.
            id = 2131362378;
            BelsavelPrimaryButton actionButton = (BelsavelPrimaryButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131363755;
            BelsavelTitleView titleView = (BelsavelTitleView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Reached only when all three lookups found a view; the root must be a ScrollView.
            return new GridFormBinding((ScrollView) rootView, gridLayout, actionButton, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
