/*
 * Wraps one goal row layout, exposing its picture, two texts, progress bar, status text and
 * completion icon as final fields. inflate creates the row and passes it to bind. bind searches
 * the six ids in order and either builds the holder or throws a NullPointerException with the name
 * of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.goal_item}: a goal row: its picture, title, description, progress and completion mark.
 */
public final class GoalItemBinding {
	private final LinearLayout rootView;
	public final ImageView imageView;
	public final TextView titleText;
	public final TextView subtitleText;
	public final ProgressBar progressBar;
	public final TextView statusText;
	public final ImageView completedIcon;

	private GoalItemBinding(LinearLayout rootView, ImageView imageView, TextView titleText, TextView subtitleText, ProgressBar progressBar, TextView statusText, ImageView completedIcon) {
		this.rootView = rootView;
		this.imageView = imageView;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.progressBar = progressBar;
		this.statusText = statusText;
		this.completedIcon = completedIcon;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * The parent is given to the inflater only for layout parameters, and attaching happens
	 * through addView. With attachToParent true, a null parent throws a NullPointerException.
	 */
	public static GoalItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.goal_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static GoalItemBinding bind(View rootView) {
		// Tracks the id under search, so a failure after the nested checks can report it.
		int id;
		id = R.id.goal_image;
		ImageView imageView = ViewBindings.findChildViewById(rootView, id);
		if (imageView != null) {
			id = R.id.goal_title_text;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText != null) {
				id = R.id.goal_subtitle_text;
				TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
				if (subtitleText != null) {
					id = R.id.goal_progress_bar;
					ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
					if (progressBar != null) {
						id = R.id.goal_status_text;
						TextView statusText = ViewBindings.findChildViewById(rootView, id);
						if (statusText != null) {
							id = R.id.goal_completed_icon;
							ImageView completedIcon = ViewBindings.findChildViewById(rootView, id);
							if (completedIcon != null) {
								// Reached only when all six views are non-null; the root must be a
								// LinearLayout for the cast to pass.
								return new GoalItemBinding((LinearLayout) rootView, imageView, titleText, subtitleText, progressBar, statusText, completedIcon);
							}
						}
					}
				}
			}
		}
		// Example: a layout lacking goal_progress_bar stops at the fourth lookup, so the status
		// text and icon are never searched and that name is reported.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
