/*
 * Gives typed access to the views of the fragment_card layout, whose root is a CardView holding
 * two LinearLayouts, a description view, an icon and a medium label. inflate creates the tree and
 * passes its root to bind. bind resolves five children in a fixed order and builds an instance
 * only when every one is found. The root is stored twice, as the private root behind getRoot and
 * as the public cardView field, so both refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelDescriptionView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelMediumView;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding für {@code R.layout.fragment_card}.
 *
 * <p>CardView mit Label, Beschreibung, Icon und zwei LinearLayouts.
 */
public final class CardLabelBinding {

    @NonNull
    private final CardView rootView;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final BelsavelLabelDescriptionView descriptionView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final BelsavelLabelMediumView mediumLabel;
    /**
     * Filled from the view with ID sectionLayout.
     */
    @NonNull
    public final LinearLayout footerLayout;

    private CardLabelBinding(
        @NonNull CardView rootView,
        @NonNull CardView cardView,
        @NonNull LinearLayout contentLayout,
        @NonNull BelsavelLabelDescriptionView descriptionView,
        @NonNull ImageView iconImage,
        @NonNull BelsavelLabelMediumView mediumLabel,
        @NonNull LinearLayout footerLayout
    ) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.descriptionView = descriptionView;
        this.iconImage = iconImage;
        this.mediumLabel = mediumLabel;
        this.footerLayout = footerLayout;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardLabelBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The view is inflated without attaching, since LayoutInflater would otherwise return the
        // parent instead of the card. parent is still used for layout parameters, and it must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardLabelBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a root that is not a CardView fails with
        // ClassCastException before any missing-view check.
        CardView card = (CardView) rootView;
        int id;
        missingId:
        {
            // Each step stores the ID it is about to look up in id. The first lookup that returns
            // null leaves the nested ifs with id still naming that view; for example, a tree
            // lacking only iconImage ends with id equal to R.id.iconImage.
            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
            if (contentLayout != null) {
                id = R.id.descriptionView;
                BelsavelLabelDescriptionView descriptionView = ViewBindings.findChildViewById(rootView, R.id.descriptionView);
                if (descriptionView != null) {
                    id = R.id.iconImage;
                    ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.iconImage);
                    if (iconImage != null) {
                        id = R.id.mediumLabel;
                        BelsavelLabelMediumView mediumLabel = ViewBindings.findChildViewById(rootView, R.id.mediumLabel);
                        if (mediumLabel != null) {
                            id = R.id.sectionLayout;
                            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.sectionLayout);
                            if (footerLayout != null) {
                                return new CardLabelBinding(
                                    card,
                                    card,
                                    contentLayout,
                                    descriptionView,
                                    iconImage,
                                    mediumLabel,
                                    footerLayout
                                );
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric ID into its full resource name, so the message shows a
        // name rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
