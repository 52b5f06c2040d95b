/*
 * Wraps the ticket check layout. inflate builds it and forwards its root to bind, which resolves
 * the map, the TicketCheckerView, the label and the restart and cancel buttons, then casts the
 * root to ConstraintLayout. The annotations mark every field and return as non-null and only the
 * inflate parent as nullable; when attachToParent is true, that parent must still be non-null
 * because addView is called on it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.ticketchecker.TicketCheckerView;

/**
 * Binding of the ticket check screen: the map, the three steps, the text under them and the
 * restart and cancel buttons. The layout field is the root itself.
 */
public final class MapTicketBinding {

    @NonNull private final ConstraintLayout rootView;

    /**
     * Not looked up: the constructor points it at the same ConstraintLayout as rootView, so it is
     * the very object getRoot returns.
     */
    @NonNull public final ConstraintLayout layout;

    @NonNull public final MapView mapView;

    @NonNull public final TicketCheckerView ticketCheckerView;

    @NonNull public final TextView labelView;

    @NonNull public final Button restartButton;

    @NonNull public final Button cancelButton;

    private MapTicketBinding(@NonNull ConstraintLayout rootView, @NonNull MapView mapView,
            @NonNull TicketCheckerView ticketCheckerView, @NonNull TextView labelView,
            @NonNull Button restartButton, @NonNull Button cancelButton) {
        this.rootView = rootView;
        // Because layout aliases the root, any change made through it acts on the root itself.
        this.layout = rootView;
        this.mapView = mapView;
        this.ticketCheckerView = ticketCheckerView;
        this.labelView = labelView;
        this.restartButton = restartButton;
        this.cancelButton = cancelButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapTicketBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, inflate returns the layout's own ConstraintLayout, which bind casts;
        // attaching through inflate would return the parent instead.
        View root = inflater.inflate(R.layout.map_ticket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapTicketBinding bind(@NonNull View rootView) {
        int id;
        // Five lookups run in the order map, checker, label, restart, cancel. Breaking out with id
        // unchanged lets the code after the block name the failing view; a missing label_view, for
        // example, leaves restart and cancel unsearched.
        missingId: {
            id = R.id.map_view;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.ticket_checker_view;
            TicketCheckerView ticketCheckerView = ViewBindings.findChildViewById(rootView, id);
            if (ticketCheckerView == null) {
                break missingId;
            }

            id = R.id.label_view;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.restart_button;
            Button restartButton = ViewBindings.findChildViewById(rootView, id);
            if (restartButton == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            return new MapTicketBinding((ConstraintLayout) rootView, mapView, ticketCheckerView,
                    labelView, restartButton, cancelButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName converts the id to its full resource name, and concat yields the same
        // text as string addition here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
