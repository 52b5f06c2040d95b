/*
 * Exposes the single primary button of a ScrollView-rooted layout. inflate builds the tree and
 * calls bind. bind returns a binding only when the button is found below the root; otherwise it
 * throws a NullPointerException that names the id's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

public final class ScrollPrimaryButtonBinding {
    private final ScrollView rootView;

    /**
     * Non-null whenever a binding exists, because bind does not build one without it.
     */
    public final BelsavelPrimaryButton primaryButton;

    private ScrollPrimaryButtonBinding(ScrollView rootView,
            BelsavelPrimaryButton primaryButton) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScrollPrimaryButtonBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is attached only when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(2131558597, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollPrimaryButtonBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // There is one lookup, so a break here always reports the button's id.
        missingId: {
            id = 2131361979;
            BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            // A root that is not a ScrollView fails this cast with ClassCastException.
            return new ScrollPrimaryButtonBinding((ScrollView) rootView, primaryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
