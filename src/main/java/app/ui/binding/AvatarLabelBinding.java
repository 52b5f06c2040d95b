package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelExtraLargeView;

/**
 * Holds the avatar and large label of one layout. Neither is null after bind.
 */
public final class AvatarLabelBinding {
	private final RelativeLayout rootView;
	public final CircleImageView avatar;
	public final BelsavelLabelExtraLargeView largeLabel;

	private AvatarLabelBinding(RelativeLayout rootView, CircleImageView avatar,
							   BelsavelLabelExtraLargeView largeLabel) {
		this.rootView = rootView;
		this.avatar = avatar;
		this.largeLabel = largeLabel;
	}

	/**
	 * Binds views from the root view to a new AvatarLabelBinding instance.
	 * 
	 * @param view The root View
	 * @return A new AvatarLabelBinding instance
	 * @throws NullPointerException if any required view is missing
	 */
	public static AvatarLabelBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = 2131362932;
		// The avatar is checked first, so if both views are missing, the exception names the
		// avatar's id.
		CircleImageView avatar = ViewBindings.findChildViewById(view, id);
		if (avatar != null) {
			id = 2131363083;
			BelsavelLabelExtraLargeView largeLabel = ViewBindings.findChildViewById(view, id);
			if (largeLabel != null) {
				// The root must be a RelativeLayout, or this cast throws ClassCastException.
				return new AvatarLabelBinding((RelativeLayout) view, avatar, largeLabel);
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static AvatarLabelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Passing false makes inflate return the new layout itself. Attaching afterwards needs a
		// non-null root.
		View view = inflater.inflate(2131558670, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public RelativeLayout getRoot() {
		return this.rootView;
	}
}
