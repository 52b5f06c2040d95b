/*
 * Holds the views of one slot machine prize entry: the root LinearLayout, the logo image and the
 * name text. Both inflate overloads end in bind, which finds the two children by id and throws if
 * either is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.item_slot_machine_entry}: one prize entry of the slot machine, the
 * logo and the name of the company that funds it.
 */
public final class ItemBinding {
	private final LinearLayout rootView;
	public final ImageView logoImageView;
	public final TextView nameTextView;

	private ItemBinding(LinearLayout rootView, ImageView logoImageView, TextView nameTextView) {
		this.rootView = rootView;
		this.logoImageView = logoImageView;
		this.nameTextView = nameTextView;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	public static ItemBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflates unattached and adds the root by hand; parent must not be null when
		// attachToParent is true.
		View root = inflater.inflate(R.layout.item_slot_machine_entry, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static ItemBinding bind(View rootView) {
		int id;
		// id always holds the id being looked up, so a break leaves it naming the missing view.
		missingId: {
			id = R.id.logo_image_view;
			ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
			if (logoImageView == null) break missingId;
			id = R.id.name_text_view;
			TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
			if (nameTextView == null) break missingId;
			// The root must be a LinearLayout, or the cast throws.
			return new ItemBinding((LinearLayout) rootView, logoImageView, nameTextView);
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
