/*
 * Wraps the profile picture layout, whose single required child is the image; inflate delegates to
 * bind, which throws at once when that image is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import fr.belsavel.belsavel.R;

/**
 * Holds a FrameLayout root with the full-screen profile picture.
 */
public final class ProfilePictureBinding {
    private final FrameLayout rootView;

    public final ImageView profileImage;

    private ProfilePictureBinding(FrameLayout rootView, ImageView profileImage) {
        this.rootView = rootView;
        this.profileImage = profileImage;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ProfilePictureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and attached afterwards only on request, so bind always
        // sees the layout root; parent may be null only when not attaching.
        View root = inflater.inflate(R.layout.profile_picture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfilePictureBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // With a single lookup, the block either returns the holder or breaks to the throw with id
        // equal to profile_image.
        missingId: {
            id = R.id.profile_image;
            ImageView profileImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            // Requires a FrameLayout root; any other root type throws ClassCastException.
            return new ProfilePictureBinding((FrameLayout) rootView, profileImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
