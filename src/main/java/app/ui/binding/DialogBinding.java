/*
 * Binds a dialog-style layout rooted in a ScrollView: close and confirm buttons, an icon image, a
 * body view and a title view. inflate builds and optionally attaches the tree, then bind resolves
 * the five children by ID and wraps them with the root. A missing child ends binding with an
 * exception naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogTitleView;

import androidx.viewbinding.ViewBindings;

public final class DialogBinding {

    @NonNull private final ScrollView rootView;

    @NonNull public final BelsavelDialogButton closeButton;

    @NonNull public final ImageView iconImage;

    @NonNull public final BelsavelBodyView bodyView;

    @NonNull public final BelsavelDialogButton confirmButton;

    @NonNull public final BelsavelDialogTitleView titleView;

    private DialogBinding(@NonNull ScrollView rootView,
            @NonNull BelsavelDialogButton closeButton, @NonNull ImageView iconImage,
            @NonNull BelsavelBodyView bodyView, @NonNull BelsavelDialogButton confirmButton,
            @NonNull BelsavelDialogTitleView titleView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.iconImage = iconImage;
        this.bodyView = bodyView;
        this.confirmButton = confirmButton;
        this.titleView = titleView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the view; parent still supplies layout
        // parameters for the root.
        View root = inflater.inflate(2131558484, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order close, icon, body, confirm, title, so when several views
        // are missing only the first in this order is reported.
        missingId: {
            id = 2131362405;
            BelsavelDialogButton closeButton = (BelsavelDialogButton) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = 2131362473;
            // The lookup result is cast without a type check, so a different view class under this
            // ID throws ClassCastException here rather than reaching the missing-view path.
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // Shares this ID and its BelsavelBodyView type with ButtonPanelBinding.
            id = 2131362478;
            BelsavelBodyView bodyView = (BelsavelBodyView) ViewBindings.findChildViewById(rootView, id);
            if (bodyView == null) {
                break missingId;
            }

            id = 2131362650;
            BelsavelDialogButton confirmButton = (BelsavelDialogButton) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // Same ID as ButtonPanelBinding's title, but cast to BelsavelDialogTitleView. The view
            // declared in this layout must be of that type.
            id = 2131363751;
            BelsavelDialogTitleView titleView = (BelsavelDialogTitleView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Returned only when all five lookups found a view; the root cast requires a
            // ScrollView root.
            return new DialogBinding((ScrollView) rootView, closeButton, iconImage, bodyView,
                    confirmButton, titleView);
        }
        // id here is whichever ID failed last, converted to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
