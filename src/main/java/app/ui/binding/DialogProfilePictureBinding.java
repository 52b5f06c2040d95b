/*
 * Binds the profile picture dialog layout: an image view plus cancel and confirm buttons under a
 * LinearLayout root. inflate builds the tree from R.layout.dialog_profile_picture and hands it to
 * bind. bind resolves the three children in that order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import fr.belsavel.belsavel.R;

/**
 * Holds a LinearLayout root with the user's own profile picture and its cancel and confirm buttons.
 */
public final class DialogProfilePictureBinding {
    private final LinearLayout rootView;

    public final ImageView pictureImageView;
    public final Button cancelButton;
    public final Button confirmButton;

    private DialogProfilePictureBinding(LinearLayout rootView, ImageView pictureImageView, Button cancelButton, Button confirmButton) {
        this.rootView = rootView;
        this.pictureImageView = pictureImageView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null. bind runs after addView, so a failed
     * lookup leaves the view attached.
     */
    public static DialogProfilePictureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_profile_picture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogProfilePictureBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.picture_image_view;
            // A null result passes the cast and reaches the null check, while a non-ImageView
            // under this id throws ClassCastException here.
            ImageView pictureImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (pictureImageView == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            Button cancelButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            Button confirmButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            return new DialogProfilePictureBinding((LinearLayout) rootView, pictureImageView, cancelButton, confirmButton);
        }
        // Example: if picture_image_view and cancel_button exist but confirm_button does not, id
        // is R.id.confirm_button and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
