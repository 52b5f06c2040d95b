/*
 * Binds a token_provider_view row to its three text views. inflate creates the tree, and bind
 * looks up title, subtitle and label in that order. The first one missing ends the lookups with a
 * NullPointerException that names its id; otherwise the LinearLayout root and the three texts are
 * stored for callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import fr.belsavel.belsavel.R;

/**
 * Holds a LinearLayout root with the title, subtitle and label of a sign-in provider.
 */
public final class TokenProviderViewBinding {
    /**
     * Private and returned by getRoot(); bind casts it to LinearLayout, which throws
     * ClassCastException for another root type.
     */
    private final LinearLayout rootView;

    public final TextView title;
    public final TextView subtitle;
    public final TextView label;

    private TokenProviderViewBinding(LinearLayout rootView, TextView title, TextView subtitle, TextView label) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TokenProviderViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // False keeps the returned view as the layout root that bind expects; parent supplies
        // layout parameters and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.token_provider_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TokenProviderViewBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // A break from any failed lookup skips the return below and leaves id at the id that
        // failed.
        missingId: {
            id = R.id.title;
            TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new TokenProviderViewBinding((LinearLayout) rootView, title, subtitle, label);
        }
        // Because the lookups stop early, only one id is reported: if subtitle and label are both
        // missing, only subtitle is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
