package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Holds the home screen: the tab bar and the container of the selected tab. Each view is found once and is never null.
 */
public final class HomeBinding {
	private final LinearLayout rootView;
	public final FrameLayout fragmentContainer;
	public final LinearLayout tabContainer;

	private HomeBinding(LinearLayout rootView,
			FrameLayout fragmentContainer,
			LinearLayout tabContainer) {
		this.rootView = rootView;
		this.fragmentContainer = fragmentContainer;
		this.tabContainer = tabContainer;
	}

	public static HomeBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = R.id.fragmentContainer;
		FrameLayout fragmentContainer = ViewBindings.findChildViewById(view, id);
		if (fragmentContainer != null) {
			id = R.id.tab_container;
			LinearLayout tabContainer = ViewBindings.findChildViewById(view, id);
			if (tabContainer != null) {
				return new HomeBinding((LinearLayout) view, fragmentContainer, tabContainer);
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static HomeBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static HomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.home, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
