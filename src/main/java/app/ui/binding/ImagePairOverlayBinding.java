/*
 * Wraps a layout of two images under a RelativeLayout root so both are reached as fields. inflate
 * creates it, and bind looks up the left image then the right one. bind either builds the holder
 * or throws a NullPointerException naming whichever id was missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.image_pair_overlay}: two images side by side (AirQualityView).
 */
public final class ImagePairOverlayBinding {
	private final RelativeLayout rootView;
	public final ImageView leftImage;
	public final ImageView rightImage;

	private ImagePairOverlayBinding(RelativeLayout rootView,
			ImageView leftImage,
			ImageView rightImage) {
		this.rootView = rootView;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
	}

	public RelativeLayout getRoot() {
		return rootView;
	}

	/**
	 * A null parent works only with attachToParent false, because addView is called on it
	 * otherwise.
	 */
	public static ImagePairOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.image_pair_overlay, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static ImagePairOverlayBinding bind(View rootView) {
		int id;
		id = R.id.left_image;
		ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
		if (leftImage != null) {
			id = R.id.right_image;
			ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
			if (rightImage != null) {
				// Example: if only right_image is absent, id holds R.id.right_image when control
				// reaches the throw.
				return new ImagePairOverlayBinding((RelativeLayout) rootView, leftImage, rightImage);
			}
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
