/*
 * Wraps the ride details dialog layout and hands out its date, origin and destination texts and
 * its confirm and close buttons after checking that each exists. inflate inflates the dialog
 * layout and passes the root to bind. bind runs five lookups in order and either returns a new
 * holder or throws, naming the first missing view. Each call creates a fresh holder bound to the
 * given root.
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
 * Holds a LinearLayout root with the time, origin and destination of a ride and its confirm and close buttons.
 */
public final class RideDetailsBinding {
    /**
     * Private, so callers reach the root only through getRoot, typed as LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView dateTextView;
    public final TextView originTextView;
    public final TextView destinationTextView;
    public final Button confirmButton;
    public final Button closeButton;

    private RideDetailsBinding(LinearLayout rootView, TextView dateTextView, TextView originTextView, TextView destinationTextView, Button confirmButton, Button closeButton) {
        this.rootView = rootView;
        this.dateTextView = dateTextView;
        this.originTextView = originTextView;
        this.destinationTextView = destinationTextView;
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static RideDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is the dialog's own root; addView
        // attaches it only when asked, and parent must then be non-null.
        View root = inflater.inflate(R.layout.dialog_ride_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RideDetailsBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // Breaking out of the labelled block skips the return and leaves id on the view that
        // failed. For example, with the close button absent, four lookups succeed, id is
        // close_button, and the throw names it.
        missingId: {
            id = R.id.date_text_view;
            // findChildViewById looks through the root's children, so a view whose id is set on
            // the root itself is not found here.
            TextView dateTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dateTextView == null) {
                break missingId;
            }

            id = R.id.origin_text_view;
            TextView originTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (originTextView == null) {
                break missingId;
            }

            id = R.id.destination_text_view;
            TextView destinationTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (destinationTextView == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            Button confirmButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.close_button;
            Button closeButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // Every checked field is non-null from here on; the root cast still requires a
            // LinearLayout.
            return new RideDetailsBinding((LinearLayout) rootView, dateTextView, originTextView, destinationTextView, confirmButton, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Concatenating the resource name builds the same message the other bindings build with
        // the plus operator.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
