/*
 * Gives typed access to the views of the item_history layout: a RelativeLayout root with two
 * LinearLayouts, a medium label, a label and a description view. Callers create the tree through
 * either inflate overload; the one-argument form delegates with no parent. The tree's root then
 * goes to bind, which resolves the five children in a fixed order and builds an instance only when
 * all are found; otherwise it throws, naming the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelDescriptionView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelMediumView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelView;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding für {@code R.layout.item_history}.
 *
 * <p>Zeile mit Labels, Beschreibung und zwei LinearLayouts.
 */
public final class LabelRowBinding {

    @NonNull
    private final RelativeLayout rootView;
    /**
     * Filled from the view with ID back_card.
     */
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final BelsavelLabelMediumView mediumLabel;
    @NonNull
    public final BelsavelLabelView labelView;
    /**
     * Filled from the view with ID title_view.
     */
    @NonNull
    public final BelsavelLabelDescriptionView descriptionView;
    @NonNull
    public final LinearLayout bottomLayout;

    private LabelRowBinding(
        @NonNull RelativeLayout rootView,
        @NonNull LinearLayout topLayout,
        @NonNull BelsavelLabelMediumView mediumLabel,
        @NonNull BelsavelLabelView labelView,
        @NonNull BelsavelLabelDescriptionView descriptionView,
        @NonNull LinearLayout bottomLayout
    ) {
        this.rootView = rootView;
        this.topLayout = topLayout;
        this.mediumLabel = mediumLabel;
        this.labelView = labelView;
        this.descriptionView = descriptionView;
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LabelRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent-derived layout parameters and is
        // never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LabelRowBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attaching is done separately below, because LayoutInflater returns the parent, not the
        // new root, when it attaches the view itself.
        View root = inflater.inflate(R.layout.item_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LabelRowBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id always names the lookup under way; a tree lacking navBarLabel stops there, and id
            // stays R.id.navBarLabel for the message.
            id = R.id.back_card;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, R.id.back_card);
            if (topLayout != null) {
                id = R.id.rowMediumLabel;
                BelsavelLabelMediumView mediumLabel = ViewBindings.findChildViewById(rootView, R.id.rowMediumLabel);
                if (mediumLabel != null) {
                    id = R.id.navBarLabel;
                    BelsavelLabelView labelView = ViewBindings.findChildViewById(rootView, R.id.navBarLabel);
                    if (labelView != null) {
                        id = R.id.title_view;
                        BelsavelLabelDescriptionView descriptionView = ViewBindings.findChildViewById(rootView, R.id.title_view);
                        if (descriptionView != null) {
                            id = R.id.bottomLayout;
                            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, R.id.bottomLayout);
                            if (bottomLayout != null) {
                                // The RelativeLayout cast happens only after all five lookups
                                // return non-null.
                                return new LabelRowBinding(
                                    (RelativeLayout) rootView,
                                    topLayout, mediumLabel, labelView, descriptionView, bottomLayout
                                );
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Turns the ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
