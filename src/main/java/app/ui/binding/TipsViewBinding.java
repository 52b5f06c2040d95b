/*
 * Binds a tips_view tile in a single constructor call. inflate builds the layout and passes its
 * root to bind, which fetches the status image, description, picture and both buttons with
 * findViewById and hands them straight to the constructor. The root must be a LinearLayout or the
 * cast throws ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.belsavel.belsavel.R;

/**
 * A tips tile: status image, description, picture and the accept and close buttons.
 */
public final class TipsViewBinding {
    private final LinearLayout rootView;

    public final ImageView statusImage;

    public final TextView descriptionText;

    public final ImageView imageView;

    public final Button acceptButton;

    public final Button closeButton;

    private TipsViewBinding(LinearLayout rootView, ImageView statusImage, TextView descriptionText,
            ImageView imageView, Button acceptButton, Button closeButton) {
        this.rootView = rootView;
        this.statusImage = statusImage;
        this.descriptionText = descriptionText;
        this.imageView = imageView;
        this.acceptButton = acceptButton;
        this.closeButton = closeButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TipsViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // False makes inflate return the tile's own root for bind; addView attaches it only on
        // request and needs a non-null parent.
        View root = inflater.inflate(R.layout.tips_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TipsViewBinding bind(View rootView) {
        // findViewById returns null for an id it cannot find and also tests the root itself, so
        // with no check here a field can hold null. Each result is cast to its parameter type, so
        // a view of another type under an id throws ClassCastException at this call.
        return new TipsViewBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tipsStatusImage),
                rootView.findViewById(R.id.tipsDescriptionText),
                rootView.findViewById(R.id.tipsImageView),
                rootView.findViewById(R.id.tipsAcceptButton),
                rootView.findViewById(R.id.tipsCloseButton));
    }
}
