/*
 * Gives typed access to a celebration card layout: an image, an avatar, a title, body text, one
 * primary button and a KonfettiView that draws confetti particles. inflate builds the tree, and
 * bind looks up the six children in a fixed order, throwing with the name of the first absent one.
 * The root RelativeLayout is also stored as contentLayout, so the two fields always refer to the
 * same object.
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

import nl.dionsegijn.konfetti.xml.KonfettiView;

public final class KonfettiBinding {
	private final RelativeLayout rootView;
	public final ImageView imageView;
	public final BelsavelBodyView bodyView;
	public final CircleImageView avatar;
	/**
	 * Not looked up by id: bind passes the root for this argument, so it is the same object as
	 * rootView.
	 */
	public final RelativeLayout contentLayout;
	public final BelsavelPrimaryButton primaryButton;
	public final BelsavelTitleView titleView;
	public final KonfettiView konfettiView;

	private KonfettiBinding(RelativeLayout rootView, ImageView imageView,
							BelsavelBodyView bodyView,
							CircleImageView avatar, RelativeLayout contentLayout,
							BelsavelPrimaryButton primaryButton,
							BelsavelTitleView titleView,
							KonfettiView konfettiView) {
		this.rootView = rootView;
		this.imageView = imageView;
		this.bodyView = bodyView;
		this.avatar = avatar;
		this.contentLayout = contentLayout;
		this.primaryButton = primaryButton;
		this.titleView = titleView;
		this.konfettiView = konfettiView;
	}

	/**
	 * Binds views from the root view to a new KonfettiBinding instance.
	 * 
	 * @param view The root View
	 * @return A new KonfettiBinding instance
	 * @throws NullPointerException if any required view is missing
	 */
	public static KonfettiBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = 2131362428;
		// The id variable is updated before each lookup, so when a lookup returns null and the
		// nested ifs fall through, the throw names exactly that view.
		ImageView imageView = ViewBindings.findChildViewById(view, id);
		if (imageView != null) {
			id = 2131362478;
			BelsavelBodyView bodyView = ViewBindings.findChildViewById(view, id);
			if (bodyView != null) {
				id = 2131363260;
				CircleImageView avatar = ViewBindings.findChildViewById(view, id);
				if (avatar != null) {
					// The cast comes after the avatar lookup and before the button lookup, so a
					// root of another type throws ClassCastException here even if the later
					// children are missing.
					RelativeLayout rootView = (RelativeLayout) view;
					id = 2131363467;
					BelsavelPrimaryButton primaryButton = ViewBindings.findChildViewById(view, id);
					if (primaryButton != null) {
						id = 2131363751;
						BelsavelTitleView titleView = ViewBindings.findChildViewById(view, id);
						if (titleView != null) {
							id = 2131363892;
							KonfettiView konfettiView = ViewBindings.findChildViewById(view, id);
							if (konfettiView != null) {
								return new KonfettiBinding(rootView, imageView, bodyView, avatar, rootView,
										primaryButton, titleView, konfettiView);
							}
						}
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static KonfettiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// root is used only for layout params during inflation; when attachToRoot is true it must
		// be non-null for the addView call.
		View view = inflater.inflate(2131558609, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public RelativeLayout getRoot() {
		return this.rootView;
	}
}
