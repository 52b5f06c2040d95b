/*
 * Wraps the ratings list layout, exposing the recycler view and the empty-state text; bind
 * resolves them without checking that they exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.belsavel.belsavel.R;

/**
 * The ratings list: the list and the text shown when there is no rating.
 */
public final class RatingsListBinding {
    private final FrameLayout rootView;

    public final RecyclerView recyclerView;

    public final TextView emptyTextView;

    private RatingsListBinding(FrameLayout rootView, RecyclerView recyclerView, TextView emptyTextView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyTextView = emptyTextView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static RatingsListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind gets the FrameLayout root; attaching is a separate
        // addView call and requires a parent.
        View root = inflater.inflate(R.layout.ratings_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RatingsListBinding bind(View rootView) {
        // A missing id yields a null field rather than an exception, while a root that is not a
        // FrameLayout throws ClassCastException.
        return new RatingsListBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.ratingsRecyclerView),
                rootView.findViewById(R.id.ratingsEmptyTextView));
    }
}
