/*
 * Wraps one user card. inflate builds the layout resource and passes its root to bind, which
 * resolves the name text and the picture and company images and keeps the card root. The three
 * child references and the root are fixed at construction; the class holds no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Holds one favorite user card of the invite list. Each view is found once and is never null.
 */
public final class ItemUserBinding {
	private final MaterialCardView rootView;
	public final TextView nameTextView;
	public final ImageView pictureImageView;
	public final ImageView companyImageView;

	private ItemUserBinding(MaterialCardView rootView,
			TextView nameTextView,
			ImageView pictureImageView,
			ImageView companyImageView) {
		this.rootView = rootView;
		this.nameTextView = nameTextView;
		this.pictureImageView = pictureImageView;
		this.companyImageView = companyImageView;
	}

	/**
	 * Lookups run name, then picture, then company. On the first null, id still names that view,
	 * so a card missing only its company image reports company_image_view.
	 */
	public static ItemUserBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = R.id.name_text_view;
		TextView nameTextView = ViewBindings.findChildViewById(view, id);
		if (nameTextView != null) {
			id = R.id.picture_image_view;
			ImageView pictureImageView = ViewBindings.findChildViewById(view, id);
			if (pictureImageView != null) {
				id = R.id.company_image_view;
				ImageView companyImageView = ViewBindings.findChildViewById(view, id);
				if (companyImageView != null) {
					// The root cast follows the three lookups, so a root that is not a
					// MaterialCardView fails with ClassCastException instead of the missing-view
					// message.
					return new ItemUserBinding((MaterialCardView) view, nameTextView, pictureImageView, companyImageView);
				}
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static ItemUserBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ItemUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// With false, inflate returns the card itself for bind; addView attaches it only when
		// asked.
		View view = inflater.inflate(R.layout.item_user, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public MaterialCardView getRoot() {
		return this.rootView;
	}
}
