/*
 * Wraps an inflated date selector layout so callers reach its title, description, three number
 * pickers and two buttons through typed final fields instead of repeated id lookups. inflate
 * builds the view tree from R.layout.date_selector and hands it to bind. bind finds every child
 * and either returns a filled binding or throws. The binding holds only the references taken at
 * bind time and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Holds the views of date_selector (DateSelectorDialog). The private constructor is reached only
 * from bind after every lookup succeeded, so no field is ever null.
 */
public final class DateSelectorBinding {
    /**
     * Root passed to bind and returned by getRoot. bind casts it to LinearLayout, so a layout
     * whose top element is another type fails with ClassCastException in bind.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * The public final fields let callers use the views directly. They are set once in the
     * constructor and never reassigned.
     */
    public final TextView titleText;
    public final TextView desc;
    public final NumberPicker dayNumberPicker;
    public final NumberPicker monthNumberPicker;
    public final NumberPicker yearNumberPicker;
    public final Button cancelButton;
    public final Button resetButton;

    private DateSelectorBinding(
            @NonNull LinearLayout root,
            TextView titleText,
            TextView desc,
            NumberPicker dayNumberPicker,
            NumberPicker monthNumberPicker,
            NumberPicker yearNumberPicker,
            Button cancelButton,
            Button resetButton) {
        this.root = root;
        this.titleText = titleText;
        this.desc = desc;
        this.dayNumberPicker = dayNumberPicker;
        this.monthNumberPicker = monthNumberPicker;
        this.yearNumberPicker = yearNumberPicker;
        this.cancelButton = cancelButton;
        this.resetButton = resetButton;
    }

    @NonNull
    public static DateSelectorBinding bind(@NonNull View view) {
        int id;
        // Each lookup stores its id before the null check, so a break leaves id on the view that
        // was not found.
        missingId: {
            id = R.id.title_text;
            // findChildViewById searches beneath view, and its generic result is cast to TextView
            // at this assignment. A view with this id but of another class therefore throws
            // ClassCastException instead of breaking out of the block.
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(view, id);
            if (desc == null) {
                break missingId;
            }
            id = R.id.day_number_picker;
            NumberPicker dayNumberPicker = ViewBindings.findChildViewById(view, id);
            if (dayNumberPicker == null) {
                break missingId;
            }
            id = R.id.month_number_picker;
            NumberPicker monthNumberPicker = ViewBindings.findChildViewById(view, id);
            if (monthNumberPicker == null) {
                break missingId;
            }
            id = R.id.year_number_picker;
            NumberPicker yearNumberPicker = ViewBindings.findChildViewById(view, id);
            if (yearNumberPicker == null) {
                break missingId;
            }
            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(view, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.reset_button;
            Button resetButton = ViewBindings.findChildViewById(view, id);
            if (resetButton == null) {
                break missingId;
            }
            // Reached only when all seven lookups succeeded. The cast of the root assumes the
            // layout's top element is a LinearLayout.
            return new DateSelectorBinding((LinearLayout) view, titleText, desc, dayNumberPicker,
                    monthNumberPicker, yearNumberPicker, cancelButton, resetButton);
        }
        // Example: if title_text and desc are found but day_number_picker is missing, id still
        // holds R.id.day_number_picker here. The message then ends with that resource's full name
        // in package:type/entry form.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static DateSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout params without adding the
        // view. When attachToParent is true the view is added explicitly afterwards, which needs a
        // non-null parent or addView throws NullPointerException.
        View view = inflater.inflate(R.layout.date_selector, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any addView, so a missing child throws even though the view is already
        // attached to parent.
        return bind(view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
