/*
 * Binds the scroll_tag layout: a ScrollView with a label, body text, an image, a tag status view
 * and a title. It uses the same child types as CardItemBinding, but it looks up body_view rather
 * than card_body_view and casts the root to ScrollView, so each binding only fits its own layout.
 * bind checks the five children in order and throws a NullPointerException naming the first one
 * missing. inflate inflates detached, attaches on request, and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelDescriptionSmallView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;
import fr.belsavel.belsavel.app.ui.views.TagStatusView;
import androidx.viewbinding.ViewBindings;

public final class ScrollTagBinding {
    @NonNull
    private final ScrollView root;

    public final BelsavelLabelDescriptionSmallView labelView;
    public final BelsavelBodyView bodyView;
    public final ImageView imageView;
    public final TagStatusView tagStatusView;
    public final BelsavelTitleView titleView;

    private ScrollTagBinding(
            @NonNull ScrollView root,
            BelsavelLabelDescriptionSmallView labelView,
            BelsavelBodyView bodyView,
            ImageView imageView,
            TagStatusView tagStatusView,
            BelsavelTitleView titleView) {
        this.root = root;
        this.labelView = labelView;
        this.bodyView = bodyView;
        this.imageView = imageView;
        this.tagStatusView = tagStatusView;
        this.titleView = titleView;
    }

    @NonNull
    public static ScrollTagBinding bind(@NonNull View view) {
        // La première vue requise absente est signalée par son identifiant.
        int id;
        // The order is label, body, image, tag status, then title. If several children are
        // missing, the earliest in this order is the one reported.
        missingId: {
            id = R.id.label_view;
            BelsavelLabelDescriptionSmallView labelView = (BelsavelLabelDescriptionSmallView) ViewBindings.findChildViewById(view, id);
            if (labelView == null) {
                break missingId;
            }
            id = R.id.body_view;
            BelsavelBodyView bodyView = (BelsavelBodyView) ViewBindings.findChildViewById(view, id);
            if (bodyView == null) {
                break missingId;
            }
            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.tag_status_view;
            TagStatusView tagStatusView = (TagStatusView) ViewBindings.findChildViewById(view, id);
            if (tagStatusView == null) {
                break missingId;
            }
            id = R.id.title_view;
            BelsavelTitleView titleView = (BelsavelTitleView) ViewBindings.findChildViewById(view, id);
            if (titleView == null) {
                break missingId;
            }

            // The root is cast to ScrollView only after all five children have been found. A root
            // of another type fails here with ClassCastException.
            return new ScrollTagBinding((ScrollView) view,
                    labelView,
                    bodyView,
                    imageView,
                    tagStatusView,
                    titleView);
        }
        // The message ends with the package:type/entry name of the id that failed, for example one
        // ending in id/body_view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ScrollTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.scroll_tag, parent, false);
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
