/*
 * Gives typed access to the views of the example_view layout: a ScrollView root with a title, a
 * body view, a secondary button and a primary button. inflate creates the tree and passes its root
 * to bind. bind looks up the four children in order and returns an instance only when all are
 * present; otherwise it throws, naming the first missing view.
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
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelSecondaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding für {@code R.layout.example_view}.
 *
 * <p>Seitenlayout mit Titel, Body und zwei Button-Varianten
 * (Secondary + Primary).
 */
public final class SecondaryActionBinding {

    @NonNull
    private final ScrollView rootView;
    /**
     * Filled from the view with ID cancelButton.
     */
    @NonNull
    public final BelsavelSecondaryButton secondaryButton;
    /**
     * Filled from the view with ID confirmButton.
     */
    @NonNull
    public final BelsavelPrimaryButton primaryButton;
    @NonNull
    public final BelsavelTitleView titleView;
    @NonNull
    public final BelsavelBodyView bodyView;

    /**
     * Private, so every instance comes from bind with all four views already verified.
     */
    private SecondaryActionBinding(
        @NonNull ScrollView rootView,
        @NonNull BelsavelSecondaryButton secondaryButton,
        @NonNull BelsavelPrimaryButton primaryButton,
        @NonNull BelsavelTitleView titleView,
        @NonNull BelsavelBodyView bodyView
    ) {
        this.rootView = rootView;
        this.secondaryButton = secondaryButton;
        this.primaryButton = primaryButton;
        this.titleView = titleView;
        this.bodyView = bodyView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SecondaryActionBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The root is attached separately because LayoutInflater returns the parent, not this
        // root, when it attaches the view itself. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.example_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecondaryActionBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // cancelButton must be a BelsavelSecondaryButton here; a view of another type with
            // that ID fails with ClassCastException when the lookup result is assigned.
            id = R.id.cancelButton;
            BelsavelSecondaryButton secondaryButton = ViewBindings.findChildViewById(rootView, R.id.cancelButton);
            if (secondaryButton != null) {
                id = R.id.confirmButton;
                BelsavelPrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, R.id.confirmButton);
                if (primaryButton != null) {
                    id = R.id.title_view;
                    BelsavelTitleView titleView = ViewBindings.findChildViewById(rootView, R.id.title_view);
                    if (titleView != null) {
                        id = R.id.view_body;
                        BelsavelBodyView bodyView = ViewBindings.findChildViewById(rootView, R.id.view_body);
                        if (bodyView != null) {
                            return new SecondaryActionBinding(
                                (ScrollView) rootView,
                                secondaryButton,
                                primaryButton,
                                titleView,
                                bodyView
                            );
                        }
                    }
                }
            }
            // id still holds the ID that failed; for example, a tree missing view_body arrives
            // here with id equal to R.id.view_body.
            break missingId;
        }
        // Produces the resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
