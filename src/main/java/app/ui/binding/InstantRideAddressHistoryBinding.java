/*
 * Wraps the inflated address history layout. inflate builds the view tree from the layout
 * resource, attaches it to a parent if asked, then hands its root to bind. bind looks up the
 * history list and the new ride button and stores them with the root, so callers reach every view
 * through the public fields and getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Holds the instant ride address history screen. Each view is found once and is never null.
 */
public final class InstantRideAddressHistoryBinding {
	private final LinearLayout rootView;
	public final RecyclerView addressHistoryList;
	public final Button newRideButton;

	private InstantRideAddressHistoryBinding(LinearLayout rootView,
			RecyclerView addressHistoryList,
			Button newRideButton) {
		this.rootView = rootView;
		this.addressHistoryList = addressHistoryList;
		this.newRideButton = newRideButton;
	}

	public static InstantRideAddressHistoryBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = R.id.address_history_list;
		// The lookup searches the descendants of view, not view itself. A null here skips straight
		// to the exception, with id still naming the list.
		RecyclerView addressHistoryList = ViewBindings.findChildViewById(view, id);
		if (addressHistoryList != null) {
			id = R.id.new_ride_button;
			Button newRideButton = ViewBindings.findChildViewById(view, id);
			if (newRideButton != null) {
				return new InstantRideAddressHistoryBinding((LinearLayout) view, addressHistoryList, newRideButton);
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static InstantRideAddressHistoryBinding inflate(LayoutInflater inflater) {
		// Inflates with no parent, so the root gets no layout parameters from a container and
		// stays unattached.
		return inflate(inflater, null, false);
	}

	public static InstantRideAddressHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// With false, the parent only supplies layout parameters and inflate returns the layout's
		// own root, which bind needs. Attaching instead would return the parent and bind would
		// search the wrong tree.
		View view = inflater.inflate(R.layout.instant_ride_address_history, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
