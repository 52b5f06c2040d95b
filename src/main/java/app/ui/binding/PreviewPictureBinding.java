/*
 * Wraps the preview picture layout, checking that its image and button exist before handing them
 * out as fields; inflate builds the view tree and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.preview_picture}: a picture shown large, with the button that takes it.
 */
public final class PreviewPictureBinding {
	private final LinearLayout rootView;
	public final ImageView pictureImageView;
	public final Button confirmButton;

	private PreviewPictureBinding(LinearLayout rootView, ImageView pictureImageView, Button confirmButton) {
		this.rootView = rootView;
		this.pictureImageView = pictureImageView;
		this.confirmButton = confirmButton;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	public static PreviewPictureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflated without attaching, so the returned view is the layout root that bind casts;
		// addView attaches it afterwards only on request, which needs a non-null parent.
		View root = inflater.inflate(R.layout.preview_picture, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static PreviewPictureBinding bind(View rootView) {
		int id;
		// The labelled block serves as an early exit. Each break leaves id set to the view that
		// was not found, so a missing button reports confirm_button. Only a full pass through both
		// checks reaches the return.
		missingId: {
			id = R.id.picture_image_view;
			ImageView pictureImageView = ViewBindings.findChildViewById(rootView, id);
			if (pictureImageView == null) break missingId;
			id = R.id.confirm_button;
			Button confirmButton = ViewBindings.findChildViewById(rootView, id);
			if (confirmButton == null) break missingId;
			return new PreviewPictureBinding((LinearLayout) rootView, pictureImageView, confirmButton);
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
