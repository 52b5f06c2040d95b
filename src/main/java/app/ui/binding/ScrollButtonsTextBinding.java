/*
 * Binds a ScrollView-rooted layout that has a secondary button, a primary button, a body text view
 * and a title. inflate creates the tree and calls bind. bind finds the four children by id in that
 * order and builds the binding only when all of them are present. Otherwise it throws a
 * NullPointerException with the resource name of the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelSecondaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;

public final class ScrollButtonsTextBinding {
    /**
     * Private, and returned by getRoot as a ScrollView so callers can scroll it without casting.
     */
    private final ScrollView rootView;

    public final BelsavelSecondaryButton secondaryButton;

    public final BelsavelPrimaryButton primaryButton;

    public final BelsavelBodyView bodyView;

    public final BelsavelTitleView titleView;

    private ScrollButtonsTextBinding(ScrollView rootView,
            BelsavelSecondaryButton secondaryButton,
            BelsavelPrimaryButton primaryButton, BelsavelBodyView bodyView,
            BelsavelTitleView titleView) {
        this.rootView = rootView;
        this.secondaryButton = secondaryButton;
        this.primaryButton = primaryButton;
        this.bodyView = bodyView;
        this.titleView = titleView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScrollButtonsTextBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the root. When attachToParent is true it is added by hand,
        // so parent must then be non-null.
        View root = inflater.inflate(2131558545, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollButtonsTextBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // The order of the lookups decides which id is reported. If both the primary button and
        // the title are missing, the primary button's id appears in the message.
        missingId: {
            id = 2131362154;
            BelsavelSecondaryButton secondaryButton = (BelsavelSecondaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = 2131362378;
            BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = 2131362478;
            // ScrollSecondaryPrimaryBinding casts this same id value to BelsavelTitleView. Each
            // layout gives the shared id its own class, so this cast has to match this layout's
            // body view.
            BelsavelBodyView bodyView = (BelsavelBodyView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bodyView == null) {
                break missingId;
            }

            id = 2131363751;
            BelsavelTitleView titleView = (BelsavelTitleView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Because the root is cast last, a root that is not a ScrollView is reported only
            // after every child has been found.
            return new ScrollButtonsTextBinding((ScrollView) rootView, secondaryButton,
                    primaryButton, bodyView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
