/*
 * Binds a card layout whose root is a CardView to typed references for five child views: a small
 * body text, a body text, a large label, a circular avatar image and a stars view. inflate builds
 * the view tree from a layout resource and passes it to bind. bind finds each child by id, casts
 * it to its expected class and hands all of them to the private constructor. A binding is created
 * only after every lookup succeeds, so each public field is non-null. The first child that cannot
 * be found stops binding with a NullPointerException that names that id's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.belsavel.belsavel.app.ui.views.StarsView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodySmallView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelLargeView;

public final class CardProfileBinding2 {
    /**
     * Kept private and returned by getRoot with its concrete CardView type, so callers can use
     * card properties without casting.
     */
    private final CardView rootView;

    public final BelsavelBodySmallView bodySmallView;

    public final BelsavelBodyView bodyView;

    public final BelsavelLabelLargeView labelLargeView;

    public final CircleImageView avatarImage;

    public final StarsView starsView;

    private CardProfileBinding2(CardView rootView,
            BelsavelBodySmallView bodySmallView, BelsavelBodyView bodyView,
            BelsavelLabelLargeView labelLargeView, CircleImageView avatarImage,
            StarsView starsView) {
        this.rootView = rootView;
        this.bodySmallView = bodySmallView;
        this.bodyView = bodyView;
        this.labelLargeView = labelLargeView;
        this.avatarImage = avatarImage;
        this.starsView = starsView;
    }

    public CardView getRoot() {
        return rootView;
    }

    public static CardProfileBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the root, while the parent still
        // supplies the root's layout parameters. Attachment is handled only by the flag below.
        View root = inflater.inflate(2131558710, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardProfileBinding2 bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // Each lookup stores its id in id before it searches, so a break out of this block leaves
        // id holding the first child not found. For example, if the two body views and the label
        // are present but the avatar is not, the avatar's id is reported and the stars view is
        // never searched.
        missingId: {
            id = 2131362171;
            // findChildViewById searches the views below rootView, not rootView itself. A view
            // that has this id but a different class fails the cast with ClassCastException, not
            // with the missing-view error.
            BelsavelBodySmallView bodySmallView = (BelsavelBodySmallView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bodySmallView == null) {
                break missingId;
            }

            id = 2131362354;
            BelsavelBodyView bodyView = (BelsavelBodyView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bodyView == null) {
                break missingId;
            }

            id = 2131363083;
            BelsavelLabelLargeView labelLargeView = (BelsavelLabelLargeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelLargeView == null) {
                break missingId;
            }

            id = 2131363260;
            CircleImageView avatarImage = (CircleImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131363583;
            StarsView starsView = (StarsView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (starsView == null) {
                break missingId;
            }

            // The root is cast only after all five children are found, so a root that is not a
            // CardView shows up as a ClassCastException here.
            return new CardProfileBinding2((CardView) rootView, bodySmallView, bodyView,
                    labelLargeView, avatarImage, starsView);
        }
        // Reached only through a break. The integer id is turned into its resource name so the
        // message identifies which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
