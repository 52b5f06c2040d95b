package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Holds one row of the instant ride address history. Each view is found once and is never null.
 */
public final class AddressHistoryItemBinding {
	private final LinearLayout rootView;
	public final TextView addressText;
	public final View separator;

	private AddressHistoryItemBinding(LinearLayout rootView,
			TextView addressText,
			View separator) {
		this.rootView = rootView;
		this.addressText = addressText;
		this.separator = separator;
	}

	public static AddressHistoryItemBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = R.id.address_text;
		TextView addressText = ViewBindings.findChildViewById(view, id);
		if (addressText != null) {
			id = R.id.separator;
			View separator = ViewBindings.findChildViewById(view, id);
			if (separator != null) {
				return new AddressHistoryItemBinding((LinearLayout) view, addressText, separator);
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static AddressHistoryItemBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static AddressHistoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.address_history_item, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
