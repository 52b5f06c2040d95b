/*
 * Binds the debug server picker layout: a label, a URL field, and apply and production buttons
 * found beneath a LinearLayout root. inflate creates the tree from R.layout.view_debug_config and
 * passes it to bind, while other bindings call bind directly on an included copy of the layout.
 * Implementing ViewBinding lets generic code reach the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Holds the views of the debug panel's server picker (view_debug_config), included in the start,
 * login and debug screens.
 */
public final class DebugConfig implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView serverText;
    public final EditText serverUrlEditText;
    public final Button applyButton;
    public final Button productionButton;

    private DebugConfig(LinearLayout rootView, TextView serverText, EditText serverUrlEditText,
            Button applyButton, Button productionButton) {
        this.rootView = rootView;
        this.serverText = serverText;
        this.serverUrlEditText = serverUrlEditText;
        this.applyButton = applyButton;
        this.productionButton = productionButton;
    }

    /**
     * Nested ifs take the place of the labelled block used elsewhere. id is reassigned just before
     * each lookup, so when any check fails control falls through to the throw with id naming that
     * view. Example: if debug_server_text and debug_server_url exist but debug_server_apply does
     * not, the message names debug_server_apply.
     */
    public static DebugConfig bind(View view) {
        int id = R.id.debug_server_text;
        TextView serverText = ViewBindings.findChildViewById(view, id);
        if (serverText != null) {
            id = R.id.debug_server_url;
            EditText serverUrlEditText = ViewBindings.findChildViewById(view, id);
            if (serverUrlEditText != null) {
                id = R.id.debug_server_apply;
                Button applyButton = ViewBindings.findChildViewById(view, id);
                if (applyButton != null) {
                    id = R.id.debug_server_production;
                    Button productionButton = ViewBindings.findChildViewById(view, id);
                    if (productionButton != null) {
                        // The root cast fails with ClassCastException if the included layout's top
                        // element is not a LinearLayout.
                        return new DebugConfig((LinearLayout) view, serverText, serverUrlEditText, applyButton,
                                productionButton);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    /**
     * root must be non-null when attachToRoot is true, since addView is called on it directly
     * after inflating unattached.
     */
    public static DebugConfig inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.view_debug_config, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
