/*
 * Binds a RelativeLayout row showing two description labels, a circular avatar and an extra-large
 * label. inflate creates the tree, and bind looks up the four children by id in order. bind
 * returns an instance only when all four are present and otherwise throws with the name of the
 * first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelDescriptionView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelExtraLargeView;

public final class LabelPairBinding2 {
	private final RelativeLayout rootView;
	/**
	 * firstLabel and secondLabel share a type, so only the ids read in bind decide which view each
	 * field holds.
	 */
	public final BelsavelLabelDescriptionView firstLabel;
	public final BelsavelLabelDescriptionView secondLabel;
	public final CircleImageView avatar;
	public final BelsavelLabelExtraLargeView largeLabel;

	private LabelPairBinding2(RelativeLayout rootView, BelsavelLabelDescriptionView firstLabel,
							  BelsavelLabelDescriptionView secondLabel,
							  CircleImageView avatar, BelsavelLabelExtraLargeView largeLabel) {
		this.rootView = rootView;
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
		this.avatar = avatar;
		this.largeLabel = largeLabel;
	}

	/**
	 * Binds views from the root view to a new LabelPairBinding2 instance.
	 * 
	 * @param view The root View
	 * @return A new LabelPairBinding2 instance
	 * @throws NullPointerException if any required view is missing
	 */
	public static LabelPairBinding2 bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = 2131361996;
		// The nested checks make the lookups stop early: for example, with firstLabel found and
		// secondLabel absent, id holds the second value and avatar and largeLabel are never
		// searched.
		BelsavelLabelDescriptionView firstLabel = ViewBindings.findChildViewById(view, id);
		if (firstLabel != null) {
			id = 2131362219;
			BelsavelLabelDescriptionView secondLabel = ViewBindings.findChildViewById(view, id);
			if (secondLabel != null) {
				id = 2131362932;
				CircleImageView avatar = ViewBindings.findChildViewById(view, id);
				if (avatar != null) {
					id = 2131363083;
					BelsavelLabelExtraLargeView largeLabel = ViewBindings.findChildViewById(view, id);
					if (largeLabel != null) {
						return new LabelPairBinding2((RelativeLayout) view, firstLabel, secondLabel, avatar,
								largeLabel);
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static LabelPairBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Inflates the view detached and adds it only when asked, so passing attachToRoot true
		// with a null root throws.
		View view = inflater.inflate(2131558669, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public RelativeLayout getRoot() {
		return this.rootView;
	}
}
