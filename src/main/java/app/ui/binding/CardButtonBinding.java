/*
 * Binds a layout whose root is a CardView holding a single round primary button. inflate creates
 * the tree and hands it to bind, which casts the root and looks up the button by ID. It throws
 * when the button is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryRoundButton;

import androidx.viewbinding.ViewBindings;

/**
 * The root CardView is itself the content card, so contentCard and getRoot() return the same
 * object.
 */
public final class CardButtonBinding {

    @NonNull private final CardView rootView;

    @NonNull public final CardView contentCard;

    @NonNull public final BelsavelPrimaryRoundButton actionButton;

    private CardButtonBinding(@NonNull CardView rootView, @NonNull CardView contentCard,
            @NonNull BelsavelPrimaryRoundButton actionButton) {
        this.rootView = rootView;
        this.contentCard = contentCard;
        this.actionButton = actionButton;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned view is the layout root rather than parent;
        // parent, if given, only supplies layout parameters.
        View root = inflater.inflate(2131558701, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast runs before the lookup, so a root that is not a CardView fails with
            // ClassCastException even if the button exists.
            CardView contentCard = (CardView) rootView;
            id = 2131362848;
            BelsavelPrimaryRoundButton actionButton = (BelsavelPrimaryRoundButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            return new CardButtonBinding((CardView) rootView, contentCard, actionButton);
        }
        // Reached only through the break, so id is the button's ID and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
