/*
 * Binds one time_table_item row. inflate builds the view tree under an optional parent, and bind
 * pulls out the start, pickup and end time texts plus the edit-time area and its icon. The lookups
 * are nested, so each runs only after the one before it succeeds, and the holder exists only when
 * all five are present.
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
 * Binding of {@code R.layout.time_table_item}: start, pickup and end times and the edit-time button (TimeTableView).
 */
public final class TimeTableItemBinding {
	private final LinearLayout rootView;
	public final TextView startTimeText;
	public final TextView pickupTimeText;
	public final TextView endTimeText;
	/**
	 * Typed as plain View, so any widget under edit_time_layout is accepted; the same holds for
	 * editTimeIcon.
	 */
	public final View editTimeLayout;
	public final View editTimeIcon;

	private TimeTableItemBinding(LinearLayout rootView,
			TextView startTimeText,
			TextView pickupTimeText,
			TextView endTimeText,
			View editTimeLayout,
			View editTimeIcon) {
		this.rootView = rootView;
		this.startTimeText = startTimeText;
		this.pickupTimeText = pickupTimeText;
		this.endTimeText = endTimeText;
		this.editTimeLayout = editTimeLayout;
		this.editTimeIcon = editTimeIcon;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	public static TimeTableItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// False returns the row's own root for bind; parent only lends layout parameters unless
		// attachToParent asks for addView, which needs a non-null parent.
		View root = inflater.inflate(R.layout.time_table_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static TimeTableItemBinding bind(View rootView) {
		int id;
		id = R.id.start_time_text;
		TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
		if (startTimeText != null) {
			id = R.id.pickup_time_text;
			TextView pickupTimeText = ViewBindings.findChildViewById(rootView, id);
			if (pickupTimeText != null) {
				id = R.id.end_time_text;
				TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
				if (endTimeText != null) {
					id = R.id.edit_time_layout;
					View editTimeLayout = ViewBindings.findChildViewById(rootView, id);
					if (editTimeLayout != null) {
						id = R.id.edit_time_icon;
						View editTimeIcon = ViewBindings.findChildViewById(rootView, id);
						if (editTimeIcon != null) {
							// The root must be a LinearLayout; the cast runs only after all five
							// children were found.
							return new TimeTableItemBinding((LinearLayout) rootView, startTimeText, pickupTimeText, endTimeText, editTimeLayout, editTimeIcon);
						}
					}
				}
			}
		}
		// id still holds the failing lookup; for example, if both start and pickup texts exist but
		// end_time_text does not, that id is named and the edit views are not searched.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
