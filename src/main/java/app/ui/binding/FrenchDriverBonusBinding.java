/*
 * Wraps the bonus tile layout so its single description text is reached as a field. inflate
 * creates the tree, and bind checks that one id, returning the holder or throwing a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.french_driver_bonus_tile}: the bonus tile's description (MatchTileFrenchDriverBonus).
 */
public final class FrenchDriverBonusBinding {
	private final LinearLayout rootView;
	public final TextView description;

	private FrenchDriverBonusBinding(LinearLayout rootView,
			TextView description) {
		this.rootView = rootView;
		this.description = description;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * With attachToParent true, parent must be non-null, since addView is called on it after the
	 * layout is inflated unattached.
	 */
	public static FrenchDriverBonusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.french_driver_bonus_tile, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static FrenchDriverBonusBinding bind(View rootView) {
		int id;
		id = R.id.french_driver_bonus_description;
		TextView description = ViewBindings.findChildViewById(rootView, id);
		if (description != null) {
			// The root is cast to LinearLayout only after the description has been found.
			return new FrenchDriverBonusBinding((LinearLayout) rootView, description);
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
