/*
 * Holds typed references to the views of the card_item layout so callers can reach them without
 * repeated id lookups. inflate builds the hierarchy without attaching it, adds it to the parent on
 * request, and hands the root to bind. bind casts the root to CardView and looks up five required
 * children in a fixed order. Only when all five are found does bind call the private constructor;
 * otherwise it throws a NullPointerException that carries the resource name. Every field is
 * assigned once in the constructor and is final.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelDescriptionSmallView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;
import fr.belsavel.belsavel.app.ui.views.TagStatusView;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding {
    /**
     * Returned by getRoot. In this binding it is the same object as cardView, because bind passes
     * the root for both constructor parameters.
     */
    @NonNull
    private final CardView rootView;

    public final CardView cardView;
    public final BelsavelLabelDescriptionSmallView labelView;
    public final ImageView imageView;
    public final BelsavelBodyView bodyView;
    public final TagStatusView tagStatusView;
    public final BelsavelTitleView titleView;

    private CardItemBinding(
            @NonNull CardView rootView,
            CardView cardView,
            BelsavelLabelDescriptionSmallView labelView,
            ImageView imageView,
            BelsavelBodyView bodyView,
            TagStatusView tagStatusView,
            BelsavelTitleView titleView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.labelView = labelView;
        this.imageView = imageView;
        this.bodyView = bodyView;
        this.tagStatusView = tagStatusView;
        this.titleView = titleView;
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View view) {
        // This cast runs before any child lookup. A root that is not a CardView therefore fails
        // with ClassCastException even when all five children are present.
        CardView cardViewRef = (CardView) view; // la racine est elle-même la carte
        // La première vue requise absente est signalée par son identifiant.
        int id;
        // The block can only be left by the return on success or by a break. Reaching the code
        // after it therefore always means a lookup failed, and id still holds the id of that
        // lookup.
        missingId: {
            id = R.id.label_view;
            BelsavelLabelDescriptionSmallView labelView = (BelsavelLabelDescriptionSmallView) ViewBindings.findChildViewById(view, id);
            if (labelView == null) {
                break missingId;
            }
            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.card_body_view;
            BelsavelBodyView bodyView = (BelsavelBodyView) ViewBindings.findChildViewById(view, id);
            if (bodyView == null) {
                break missingId;
            }
            id = R.id.tag_status_view;
            TagStatusView tagStatusView = (TagStatusView) ViewBindings.findChildViewById(view, id);
            if (tagStatusView == null) {
                break missingId;
            }
            id = R.id.title_view;
            BelsavelTitleView titleView = (BelsavelTitleView) ViewBindings.findChildViewById(view, id);
            if (titleView == null) {
                break missingId;
            }

            return new CardItemBinding(cardViewRef,
                    cardViewRef,
                    labelView,
                    imageView,
                    bodyView,
                    tagStatusView,
                    titleView);
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message.
        // For example, a missing title view produces a name ending in id/title_view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, so a non-null parent only
        // supplies layout params. When attachToParent is true, parent must be non-null, because
        // addView is called on it directly.
        View view = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }
}
