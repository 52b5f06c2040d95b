/*
 * Binds the dialog_timetable layout: a ScrollView root with two dialog buttons, two number
 * pickers, a body text view and a time-table view. bind resolves the six children by id in a fixed
 * order and throws a NullPointerException with the resource name of the first one missing. The
 * picker found under start_picker is stored in hoursNumberPicker, and the one found under
 * end_picker is stored in minutesNumberPicker. inflate creates the views detached, attaches them
 * on request, and then binds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.TimeTableView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogButton;
import androidx.viewbinding.ViewBindings;

public final class TimeTableDialogBinding {
    @NonNull
    private final ScrollView root;

    public final BelsavelDialogButton firstButton;
    /**
     * Bound from the primary_button id and cast to the dialog button type, the same cast
     * PhoneDialogBinding uses for that id.
     */
    public final BelsavelDialogButton secondButton;
    /**
     * Holds the view found under start_picker; the constructor receives it as startPicker.
     */
    public final NumberPicker hoursNumberPicker;
    /**
     * Holds the view found under end_picker; the constructor receives it as endPicker.
     */
    public final NumberPicker minutesNumberPicker;
    public final BelsavelBodyView bodyView;
    public final TimeTableView timeTableView;

    private TimeTableDialogBinding(
            @NonNull ScrollView root,
            BelsavelDialogButton firstButton,
            BelsavelDialogButton secondButton,
            NumberPicker startPicker,
            NumberPicker endPicker,
            BelsavelBodyView bodyView,
            TimeTableView timeTableView) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.hoursNumberPicker = startPicker;
        this.minutesNumberPicker = endPicker;
        this.bodyView = bodyView;
        this.timeTableView = timeTableView;
    }

    @NonNull
    public static TimeTableDialogBinding bind(@NonNull View view) {
        // La première vue requise absente est signalée par son identifiant.
        int id;
        // Each lookup stores its id before the null check, so a break leaves id on the view that
        // was not found. A null from ViewBindings counts as missing.
        missingId: {
            id = R.id.first_button;
            BelsavelDialogButton firstButton = (BelsavelDialogButton) ViewBindings.findChildViewById(view, id);
            if (firstButton == null) {
                break missingId;
            }
            id = R.id.primary_button;
            BelsavelDialogButton secondButton = (BelsavelDialogButton) ViewBindings.findChildViewById(view, id);
            if (secondButton == null) {
                break missingId;
            }
            id = R.id.start_picker;
            NumberPicker startPicker = (NumberPicker) ViewBindings.findChildViewById(view, id);
            if (startPicker == null) {
                break missingId;
            }
            id = R.id.end_picker;
            NumberPicker endPicker = (NumberPicker) ViewBindings.findChildViewById(view, id);
            if (endPicker == null) {
                break missingId;
            }
            id = R.id.timetable_body_view;
            BelsavelBodyView bodyView = (BelsavelBodyView) ViewBindings.findChildViewById(view, id);
            if (bodyView == null) {
                break missingId;
            }
            id = R.id.time_table_view;
            // The last lookup. Only a hierarchy with all five earlier children present gets this
            // far.
            TimeTableView timeTableView = (TimeTableView) ViewBindings.findChildViewById(view, id);
            if (timeTableView == null) {
                break missingId;
            }

            // The root is cast to ScrollView only after all six children have been found. A root
            // of another type fails here with ClassCastException.
            return new TimeTableDialogBinding((ScrollView) view,
                    firstButton,
                    secondButton,
                    startPicker,
                    endPicker,
                    bodyView,
                    timeTableView);
        }
        // The message ends with the package:type/entry name of the id that failed, for example one
        // ending in id/end_picker.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static TimeTableDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. parent must be non-null when attachToParent is true, because addView
        // is called on it directly.
        View view = inflater.inflate(R.layout.dialog_timetable, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public ScrollView getRoot() {
        return root;
    }
}
