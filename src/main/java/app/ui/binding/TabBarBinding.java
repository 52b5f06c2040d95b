/*
 * Binds a tab bar layout holding a small label, two image views and a custom tab bar view under a
 * RelativeLayout root. bind checks those four children in order and throws naming the first
 * missing id. Both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelSmallView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTabBarView;

public final class TabBarBinding {
	private final RelativeLayout rootView;
	public final BelsavelLabelSmallView labelView;
	public final ImageView imageView;
	/**
	 * Same type as imageView, so only the id read in bind separates the two fields.
	 */
	public final ImageView secondImageView;
	public final BelsavelTabBarView tabBar;

	private TabBarBinding(RelativeLayout rootView,
							 BelsavelLabelSmallView labelView,
							 ImageView imageView,
							 ImageView secondImageView,
							 BelsavelTabBarView tabBar) {
		this.rootView = rootView;
		this.labelView = labelView;
		this.imageView = imageView;
		this.secondImageView = secondImageView;
		this.tabBar = tabBar;
	}

	public static TabBarBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = 2131362414;
		BelsavelLabelSmallView labelView = ViewBindings.findChildViewById(view, id);
		if (labelView != null) {
			id = 2131362806;
			ImageView imageView = ViewBindings.findChildViewById(view, id);
			if (imageView != null) {
				id = 2131363126;
				ImageView secondImageView = ViewBindings.findChildViewById(view, id);
				if (secondImageView != null) {
					id = 2131363751;
					BelsavelTabBarView tabBar = ViewBindings.findChildViewById(view, id);
					if (tabBar != null) {
						return new TabBarBinding((RelativeLayout) view, labelView, imageView, secondImageView,
								tabBar);
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	/**
	 * Calls the full overload with no parent. The inflater then has no parent to build layout
	 * params from, so the view has none until it is added to one.
	 */
	public static TabBarBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static TabBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// The inflater never attaches the view itself, and the one-argument overload skips the
		// addView below, so its null root is never dereferenced.
		View view = inflater.inflate(2131558894, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public RelativeLayout getRoot() {
		return this.rootView;
	}
}
