/*
 * Wraps a placeholder item whose layout has no views to look up, so the binding keeps only its
 * FrameLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.belsavel.belsavel.R;

/**
 * Holds an empty card shown while the favorite users load.
 */
public final class ItemPlaceholderBinding {
	private final FrameLayout rootView;

	private ItemPlaceholderBinding(FrameLayout rootView) {
		this.rootView = rootView;
	}

	/**
	 * No child is looked up, so bind never throws the missing-view error; its only failure is a
	 * ClassCastException when the view is not a FrameLayout.
	 */
	public static ItemPlaceholderBinding bind(View view) {
		return new ItemPlaceholderBinding((FrameLayout) view);
	}

	public static ItemPlaceholderBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ItemPlaceholderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.item_placeholder, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public FrameLayout getRoot() {
		return this.rootView;
	}
}
