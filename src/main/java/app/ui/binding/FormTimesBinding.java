package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTime;

/**
 * Holds the views of one layout. Each view is found once and is never null. Instances are built
 * only through bind or inflate.
 */
public final class FormTimesBinding {
	private final ScrollView rootView;
	public final BelsavelFormTime startTime;
	public final BelsavelFormTime formSingleDayTime;
	public final MaterialSwitch toggle;
	public final MaterialButton confirmButton;

	private FormTimesBinding(ScrollView rootView, BelsavelFormTime startTime,
							 BelsavelFormTime endTime, MaterialSwitch toggle,
							 MaterialButton confirmButton) {
		this.rootView = rootView;
		this.startTime = startTime;
		this.formSingleDayTime = endTime;
		this.toggle = toggle;
		this.confirmButton = confirmButton;
	}

	/**
	 * Binds views from the root view to a new FormTimesBinding instance.
	 * 
	 * @param view The root View
	 * @return A new FormTimesBinding instance
	 * @throws NullPointerException if any required view is missing
	 */
	public static FormTimesBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = 2131362711;
		// Lookups run in this order and stop at the first missing view. The exception names that
		// view's id.
		BelsavelFormTime startTime = ViewBindings.findChildViewById(view, id);
		if (startTime != null) {
			id = 2131362713;
			BelsavelFormTime endTime = ViewBindings.findChildViewById(view, id);
			if (endTime != null) {
				id = 2131363121;
				MaterialSwitch toggle = ViewBindings.findChildViewById(view, id);
				if (toggle != null) {
					id = 2131363757;
					MaterialButton confirmButton = ViewBindings.findChildViewById(view, id);
					if (confirmButton != null) {
						return new FormTimesBinding((ScrollView) view, startTime, endTime, toggle, confirmButton);
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static FormTimesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Passing false makes inflate return the new layout, not the parent, so bind gets the
		// right root. Setting attachToRoot with a null root fails at addView.
		View view = inflater.inflate(2131558554, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public ScrollView getRoot() {
		return this.rootView;
	}
}
