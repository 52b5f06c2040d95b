/*
 * Holds direct references to the views of one card layout so callers reach them without repeated
 * lookups. inflate builds the view tree and hands it to bind. bind looks up each required child by
 * id in a fixed order and either returns a filled instance or throws, naming the first id it could
 * not find. The root RelativeLayout doubles as contentLayout, so both fields point to the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;

public final class ActionCardBinding {
	private final RelativeLayout rootView;
	public final BelsavelPrimaryButton actionButton;
	public final ImageView image;
	public final BelsavelBodyView bodyView;
	public final CircleImageView avatar;
	/**
	 * Same object as the root, because bind passes rootView for both arguments; layout changes
	 * made through either field affect the whole card.
	 */
	public final RelativeLayout contentLayout;
	public final View divider;
	public final BelsavelTitleView titleView;

	private ActionCardBinding(RelativeLayout rootView,
							 BelsavelPrimaryButton actionButton,
							 ImageView image,
							 BelsavelBodyView bodyView,
							 CircleImageView avatar,
							 RelativeLayout contentLayout,
							 View divider,
							 BelsavelTitleView titleView) {
		this.rootView = rootView;
		this.actionButton = actionButton;
		this.image = image;
		this.bodyView = bodyView;
		this.avatar = avatar;
		this.contentLayout = contentLayout;
		this.divider = divider;
		this.titleView = titleView;
	}

	/**
	 * Binds views from the root view to a new ActionCardBinding instance.
	 * 
	 * @param view The root View
	 * @return A new ActionCardBinding instance
	 * @throws NullPointerException if any required view is missing
	 */
	public static ActionCardBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = 2131361846;
		// The lookups are nested, so the first missing view stops the chain, and id still holds
		// that view's id when control falls through to the throw below.
		BelsavelPrimaryButton actionButton = ViewBindings.findChildViewById(view, id);
		if (actionButton != null) {
			id = 2131362072;
			ImageView image = ViewBindings.findChildViewById(view, id);
			if (image != null) {
				id = 2131362478;
				BelsavelBodyView bodyView = ViewBindings.findChildViewById(view, id);
				if (bodyView != null) {
					id = 2131363195;
					CircleImageView avatar = ViewBindings.findChildViewById(view, id);
					if (avatar != null) {
						// The cast happens only after four lookups succeed, so a root that is not
						// a RelativeLayout fails with a ClassCastException rather than the
						// missing-view error.
						RelativeLayout rootView = (RelativeLayout) view;
						id = 2131363557;
						View divider = ViewBindings.findChildViewById(view, id);
						if (divider != null) {
							id = 2131363923;
							BelsavelTitleView titleView = ViewBindings.findChildViewById(view, id);
							if (titleView != null) {
								return new ActionCardBinding(rootView, actionButton, image, bodyView, avatar,
										rootView, divider, titleView);
							}
						}
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static ActionCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Passing root with attachToRoot false lets the inflater build layout params from the
		// parent without adding the view. The add is done by hand below, so root must be non-null
		// when attachToRoot is true.
		View view = inflater.inflate(2131558608, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public RelativeLayout getRoot() {
		return this.rootView;
	}
}
