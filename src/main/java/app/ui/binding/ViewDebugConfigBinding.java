package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import fr.belsavel.belsavel.R;

/**
 * Holds the debug configuration panel: a LinearLayout root with the current server line.
 */
public final class ViewDebugConfigBinding {
    private final LinearLayout rootView;

    public final TextView serverText;

    private ViewDebugConfigBinding(LinearLayout rootView, TextView serverText) {
        this.rootView = rootView;
        this.serverText = serverText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewDebugConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_debug_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewDebugConfigBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.server_text;
            TextView serverText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (serverText == null) {
                break missingId;
            }

            return new ViewDebugConfigBinding((LinearLayout) rootView, serverText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
