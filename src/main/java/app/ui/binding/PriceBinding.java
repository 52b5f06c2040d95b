/*
 * Wraps the price dialog layout and exposes its subtitle, description and confirm button as fields
 * after verifying that each exists. inflate inflates the dialog layout and passes its root to
 * bind, which is the only place that constructs a holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import fr.belsavel.belsavel.R;

/**
 * Holds a LinearLayout root with the price of a ride, the clickable description of the other choice and a confirm button.
 */
public final class PriceBinding {
    private final LinearLayout rootView;

    public final TextView subtitle;
    public final TextView description;
    public final Button confirmButton;

    private PriceBinding(LinearLayout rootView, TextView subtitle, TextView description, Button confirmButton) {
        this.rootView = rootView;
        this.subtitle = subtitle;
        this.description = description;
        this.confirmButton = confirmButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PriceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater, so bind receives the layout
        // root; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PriceBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // Lookups run subtitle, then description, then confirm button, and the first null breaks
        // out of the block with id still naming that view. For example, a layout without the
        // description passes the first check, stops at the second, and the error names
        // description.
        missingId: {
            id = R.id.subtitle;
            TextView subtitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            Button confirmButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new PriceBinding((LinearLayout) rootView, subtitle, description, confirmButton);
        }
        // The label and this local share the name missingId without conflict, because Java keeps
        // statement labels and variables in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
