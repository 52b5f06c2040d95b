/*
 * Wraps a scrolling layout holding one BelsavelFormTextField and one BelsavelPrimaryButton;
 * inflate builds it and bind verifies both views before building the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Holds a ScrollView root with one text field and its button.
 */
public final class ScrollFormFieldBinding {
    private final ScrollView rootView;

    public final BelsavelFormTextField textField;

    public final BelsavelPrimaryButton button;

    private ScrollFormFieldBinding(ScrollView rootView, BelsavelFormTextField textField, BelsavelPrimaryButton button) {
        this.rootView = rootView;
        this.textField = textField;
        this.button = button;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScrollFormFieldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the ScrollView root; addView attaches it only
        // on request, which requires a non-null parent.
        View root = inflater.inflate(R.layout.scroll_form_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollFormFieldBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // The text field is checked first, then the button, and the first one missing breaks out
        // with id naming it. For example, a layout without the button reports button, not
        // text_field.
        missingId: {
            id = R.id.text_field;
            BelsavelFormTextField textField = (BelsavelFormTextField) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textField == null) {
                break missingId;
            }

            id = R.id.button;
            BelsavelPrimaryButton button = (BelsavelPrimaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // Requires a ScrollView root; any other root type throws ClassCastException.
            return new ScrollFormFieldBinding((ScrollView) rootView, textField, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
