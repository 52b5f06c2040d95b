/*
 * Binds a ConstraintLayout-rooted layout holding three status views. bind looks up the status
 * views by ID in order, then takes the root itself as the container, so container and getRoot
 * return the same object. A missing status view stops binding with an exception naming its
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.belsavel.belsavel.app.ui.views.ticketchecker.TicketCheckerStatusView;

import androidx.viewbinding.ViewBindings;

public final class TicketCheckerBinding {

    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TicketCheckerStatusView firstStatus;

    @NonNull public final TicketCheckerStatusView secondStatus;

    @NonNull public final TicketCheckerStatusView thirdStatus;

    /**
     * Not found by ID; bind assigns it the root cast to ConstraintLayout.
     */
    @NonNull public final ConstraintLayout container;

    private TicketCheckerBinding(@NonNull ConstraintLayout rootView,
            @NonNull TicketCheckerStatusView firstStatus,
            @NonNull TicketCheckerStatusView secondStatus,
            @NonNull TicketCheckerStatusView thirdStatus, @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.firstStatus = firstStatus;
        this.secondStatus = secondStatus;
        this.thirdStatus = thirdStatus;
        this.container = container;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TicketCheckerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; parent gives layout parameters and, when attachToParent is true, must
        // be non-null to receive the root.
        View root = inflater.inflate(2131558934, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketCheckerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it pointing at the status view that was
        // missing.
        missingId: {
            id = 2131362209;
            TicketCheckerStatusView firstStatus = (TicketCheckerStatusView) ViewBindings.findChildViewById(rootView, id);
            if (firstStatus == null) {
                break missingId;
            }

            id = 2131362210;
            TicketCheckerStatusView secondStatus = (TicketCheckerStatusView) ViewBindings.findChildViewById(rootView, id);
            if (secondStatus == null) {
                break missingId;
            }

            id = 2131362211;
            TicketCheckerStatusView thirdStatus = (TicketCheckerStatusView) ViewBindings.findChildViewById(rootView, id);
            if (thirdStatus == null) {
                break missingId;
            }

            // This cast comes after the three lookups, so a root of another type passes them and
            // then throws ClassCastException here.
            ConstraintLayout container = (ConstraintLayout) rootView;

            return new TicketCheckerBinding((ConstraintLayout) rootView, firstStatus, secondStatus,
                    thirdStatus, container);
        }
        // Only reached by a break from the block above; the resource name makes the message
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
