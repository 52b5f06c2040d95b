/*
 * Binds a ScrollView-rooted form that has one text field and one primary button. inflate builds
 * the tree and calls bind. bind finds the field and then the button by id, and builds the binding
 * only when both are present. Otherwise it throws a NullPointerException with the missing view's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

public final class ScrollFormButtonBinding {
    private final ScrollView rootView;

    /**
     * Checked before the button, so when both are absent the field's id is reported.
     */
    public final BelsavelFormTextField formField;

    public final BelsavelPrimaryButton primaryButton;

    private ScrollFormButtonBinding(ScrollView rootView,
            BelsavelFormTextField formField,
            BelsavelPrimaryButton primaryButton) {
        this.rootView = rootView;
        this.formField = formField;
        this.primaryButton = primaryButton;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScrollFormButtonBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated without being attached. When attachToParent is true the root is added to
        // parent, which must then be non-null.
        View root = inflater.inflate(2131558598, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollFormButtonBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // A break leaves id set to the first child that was not found.
        missingId: {
            id = 2131363209;
            BelsavelFormTextField formField = (BelsavelFormTextField) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (formField == null) {
                break missingId;
            }

            id = 2131363518;
            BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            // A root of another type fails this cast only after both children have been located.
            return new ScrollFormButtonBinding((ScrollView) rootView, formField, primaryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
