/*
 * Gives the mobility package dialog typed access to its close button and its name, price, full
 * price and end date texts. inflate creates the tree from R.layout.dialog_mobility_package and
 * passes it to bind. bind resolves the five children in order and builds the binding through the
 * private constructor only when every one was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import fr.belsavel.belsavel.R;

/**
 * Holds a LinearLayout root with the name, prices and end date of a mobility package and a close button.
 */
public final class DialogMobilityPackageBinding {
    private final LinearLayout rootView;

    public final ImageButton closeButton;
    public final TextView nameTextView;
    public final TextView priceTextView;
    public final TextView fullPriceTextView;
    public final TextView endDateTextView;

    private DialogMobilityPackageBinding(LinearLayout rootView, ImageButton closeButton, TextView nameTextView, TextView priceTextView, TextView fullPriceTextView, TextView endDateTextView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.nameTextView = nameTextView;
        this.priceTextView = priceTextView;
        this.fullPriceTextView = fullPriceTextView;
        this.endDateTextView = endDateTextView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true needs a non-null parent, since addView is called on it. Inflating with
     * false first lets parent's layout params apply without adding the view twice.
     */
    public static DialogMobilityPackageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_mobility_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogMobilityPackageBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.close_button;
            // The explicit cast throws ClassCastException if a view with this id exists but is not
            // an ImageButton. A null result passes the cast and is caught by the check below.
            ImageButton closeButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.name_text_view;
            TextView nameTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.price_text_view;
            TextView priceTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }

            id = R.id.full_price_text_view;
            TextView fullPriceTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fullPriceTextView == null) {
                break missingId;
            }

            id = R.id.end_date_text_view;
            TextView endDateTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (endDateTextView == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a LinearLayout.
            return new DialogMobilityPackageBinding((LinearLayout) rootView, closeButton, nameTextView, priceTextView, fullPriceTextView, endDateTextView);
        }
        // The local String shares its name with the block label; labels and variables live in
        // separate namespaces in Java, so this compiles. Example: with close_button and
        // name_text_view found but price_text_view missing, the message names price_text_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
