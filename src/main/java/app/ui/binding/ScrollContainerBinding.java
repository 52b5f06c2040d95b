/*
 * Binds a ScrollView-rooted layout whose only bound child is a LinearLayout. inflate builds the
 * tree, and bind finds that child by ID, throwing with its resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

public final class ScrollContainerBinding {

    @NonNull private final ScrollView rootView;

    /**
     * Bound by ID rather than taken from the root, so it is a view inside the ScrollView, not the
     * root itself.
     */
    @NonNull public final LinearLayout listLayout;

    private ScrollContainerBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout listLayout) {
        this.rootView = rootView;
        this.listLayout = listLayout;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root; with attachToParent true, parent must be non-null
        // for addView.
        View root = inflater.inflate(2131558483, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131363160;
            LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            // Requires the layout root to be a ScrollView, or the cast throws ClassCastException.
            return new ScrollContainerBinding((ScrollView) rootView, listLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
