/*
 * Gives typed access to the views of the fragment_toggle_buttongroup layout: a ScrollView root
 * with a grid toggle group, a linear toggle group, a title, a body view and a primary button.
 * inflate creates the tree and passes its root to bind. bind resolves five children in a fixed
 * order and builds an instance only when all are found. The first missing view ends the chain with
 * a NullPointerException naming it.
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
import fr.belsavel.belsavel.app.ui.views.component.BelsavelButtonToggleGridGroup;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelButtonToggleGroup;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding für {@code R.layout.fragment_toggle_buttongroup}.
 *
 * <p>Zwei Toggle-Gruppen (Grid und linear) mit Titel und Body.
 */
public final class ToggleGroupBinding {

    @NonNull
    private final ScrollView rootView;
    /**
     * Holds the grid toggle group that bind finds under grid_toggle_button_group; the constructor
     * parameter for it is named gridToggleGroup.
     */
    @NonNull
    public final BelsavelButtonToggleGridGroup amountsToggleGroup;
    @NonNull
    public final BelsavelBodyView bodyView;
    /**
     * Filled from the view with ID titel_view.
     */
    @NonNull
    public final BelsavelTitleView titleView;
    @NonNull
    public final BelsavelButtonToggleGroup toggleGroup;
    /**
     * Filled from the view with ID submitButton.
     */
    @NonNull
    public final BelsavelPrimaryButton primaryButton;

    private ToggleGroupBinding(
        @NonNull ScrollView rootView,
        @NonNull BelsavelButtonToggleGridGroup gridToggleGroup,
        @NonNull BelsavelBodyView bodyView,
        @NonNull BelsavelTitleView titleView,
        @NonNull BelsavelButtonToggleGroup toggleGroup,
        @NonNull BelsavelPrimaryButton primaryButton
    ) {
        this.rootView = rootView;
        this.amountsToggleGroup = gridToggleGroup;
        this.bodyView = bodyView;
        this.titleView = titleView;
        this.toggleGroup = toggleGroup;
        this.primaryButton = primaryButton;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ToggleGroupBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing false keeps the returned view as the inflated root that bind needs;
        // LayoutInflater would return the parent if it attached the view itself.
        View root = inflater.inflate(R.layout.fragment_toggle_buttongroup, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToggleGroupBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is updated before every lookup, so a tree whose toggle_button_group is missing
            // ends with id equal to R.id.toggle_button_group, and the message names that view.
            id = R.id.grid_toggle_button_group;
            BelsavelButtonToggleGridGroup gridToggleGroup = ViewBindings.findChildViewById(rootView, R.id.grid_toggle_button_group);
            if (gridToggleGroup != null) {
                id = R.id.body_view;
                BelsavelBodyView bodyView = ViewBindings.findChildViewById(rootView, R.id.body_view);
                if (bodyView != null) {
                    id = R.id.titel_view;
                    BelsavelTitleView titleView = ViewBindings.findChildViewById(rootView, R.id.titel_view);
                    if (titleView != null) {
                        id = R.id.toggle_button_group;
                        BelsavelButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, R.id.toggle_button_group);
                        if (toggleGroup != null) {
                            id = R.id.submitButton;
                            BelsavelPrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, R.id.submitButton);
                            if (primaryButton != null) {
                                // The ScrollView cast runs only after all five views have been
                                // found.
                                return new ToggleGroupBinding(
                                    (ScrollView) rootView,
                                    gridToggleGroup, bodyView, titleView, toggleGroup, primaryButton
                                );
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Converts the failing ID to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
