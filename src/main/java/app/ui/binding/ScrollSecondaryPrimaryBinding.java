/*
 * Binds a ScrollView-rooted layout with a secondary button, a primary button, a title and a body
 * text view. inflate creates the tree and calls bind. bind searches for the four children by id in
 * that order and builds the binding only when every one is found. The first missing child stops
 * binding with a NullPointerException that names its resource.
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

public final class ScrollSecondaryPrimaryBinding {
    private final ScrollView rootView;

    /**
     * Both buttons are found before the texts, so a missing button is reported ahead of any
     * missing title or body.
     */
    public final BelsavelSecondaryButton secondaryButton;

    public final BelsavelPrimaryButton primaryButton;

    public final BelsavelTitleView titleView;

    public final BelsavelBodyView bodyView;

    private ScrollSecondaryPrimaryBinding(ScrollView rootView,
            BelsavelSecondaryButton secondaryButton,
            BelsavelPrimaryButton primaryButton, BelsavelTitleView titleView,
            BelsavelBodyView bodyView) {
        this.rootView = rootView;
        this.secondaryButton = secondaryButton;
        this.primaryButton = primaryButton;
        this.titleView = titleView;
        this.bodyView = bodyView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScrollSecondaryPrimaryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with the parent used for layout parameters. The flag attaches the
        // root afterwards and needs a non-null parent when true.
        View root = inflater.inflate(2131558544, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollSecondaryPrimaryBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // id always holds the child being searched, so a break reports that child. If, for
        // example, the title and the body are both missing, only the title's id appears.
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
            // ScrollButtonsTextBinding uses this same id value for a BelsavelBodyView. In this
            // layout it must be a BelsavelTitleView, and any other class throws
            // ClassCastException.
            BelsavelTitleView titleView = (BelsavelTitleView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131362835;
            BelsavelBodyView bodyView = (BelsavelBodyView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bodyView == null) {
                break missingId;
            }

            // The root's ScrollView type is checked only after all four children are found.
            return new ScrollSecondaryPrimaryBinding((ScrollView) rootView, secondaryButton,
                    primaryButton, titleView, bodyView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
