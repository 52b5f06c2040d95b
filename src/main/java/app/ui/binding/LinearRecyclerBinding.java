/*
 * Wraps a LinearLayout-rooted layout whose only required child is a RecyclerView. inflate builds
 * the tree and calls bind. bind finds the RecyclerView by id or throws a NullPointerException with
 * its resource name. The binding only locates the list and sets neither an adapter nor a layout
 * manager on it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class LinearRecyclerBinding {
    private final LinearLayout rootView;

    /**
     * Non-null in every constructed binding. The caller must configure it before it shows any
     * items.
     */
    public final RecyclerView recyclerView;

    private LinearRecyclerBinding(LinearLayout rootView,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinearRecyclerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself. When the flag is true, parent must be
        // non-null.
        View root = inflater.inflate(2131558650, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinearRecyclerBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // There is only one lookup, so a break here can only report the RecyclerView's id.
        missingId: {
            id = 2131363915;
            RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails at this cast with ClassCastException.
            return new LinearRecyclerBinding((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
