/*
 * Wraps one rating row, resolving its five views with plain findViewById and no presence checks,
 * so binding never throws for a missing view. inflate creates the row and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.belsavel.belsavel.R;

/**
 * One rating: the reviewer's picture and name, the carpool count, the comment and the score.
 */
public final class RatingItemBinding {
    private final LinearLayout rootView;

    public final ImageView pictureImageView;

    public final TextView nameTextView;

    public final TextView carpoolCountTextView;

    public final TextView commentTextView;

    public final TextView ratingTextView;

    private RatingItemBinding(LinearLayout rootView, ImageView pictureImageView, TextView nameTextView,
            TextView carpoolCountTextView, TextView commentTextView, TextView ratingTextView) {
        this.rootView = rootView;
        this.pictureImageView = pictureImageView;
        this.nameTextView = nameTextView;
        this.carpoolCountTextView = carpoolCountTextView;
        this.commentTextView = commentTextView;
        this.ratingTextView = ratingTextView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static RatingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the returned view as the row root; addView
        // attaches it when requested, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.rating_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RatingItemBinding bind(View rootView) {
        // findViewById returns null for an absent id, and that null is stored as is, so any field
        // can be null if the layout lacks the view. Each view's type is inferred from the matching
        // constructor parameter, so a view of another type throws ClassCastException. findViewById
        // also checks the root itself, not only its children.
        return new RatingItemBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.ratingPictureImageView),
                rootView.findViewById(R.id.ratingNameTextView),
                rootView.findViewById(R.id.ratingCarpoolCountTextView),
                rootView.findViewById(R.id.ratingCommentTextView),
                rootView.findViewById(R.id.ratingScoreTextView));
    }
}
