/*
 * Gives typed access to the four text views of the statistics layout through final fields, so
 * callers do not repeat lookups. inflate builds the view tree and passes it to bind. bind finds
 * each child by id and calls the private constructor only when all four exist, so a binding is
 * never partly filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.account_statistics}: the statistics page: CO2 and money saved, distance carpooled and carpoolers met.
 */
public final class AccountStatisticsBinding {
	/**
	 * Top view of the layout; bind casts the given view to ScrollView, so the layout's root
	 * element must be one or the cast throws.
	 */
	private final ScrollView rootView;
	public final TextView co2Text;
	public final TextView moneyText;
	public final TextView distanceText;
	public final TextView carpoolersText;

	private AccountStatisticsBinding(ScrollView rootView, TextView co2Text, TextView moneyText, TextView distanceText, TextView carpoolersText) {
		this.rootView = rootView;
		this.co2Text = co2Text;
		this.moneyText = moneyText;
		this.distanceText = distanceText;
		this.carpoolersText = carpoolersText;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	public static AccountStatisticsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The parent is passed only so the inflater can build matching layout parameters;
		// attaching is done by hand below, so parent must be non-null whenever attachToParent is
		// true.
		View root = inflater.inflate(R.layout.account_statistics, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static AccountStatisticsBinding bind(View rootView) {
		int id;
		id = R.id.account_statistics_co2;
		TextView co2Text = ViewBindings.findChildViewById(rootView, id);
		if (co2Text != null) {
			id = R.id.account_statistics_money;
			TextView moneyText = ViewBindings.findChildViewById(rootView, id);
			if (moneyText != null) {
				id = R.id.account_statistics_distance;
				TextView distanceText = ViewBindings.findChildViewById(rootView, id);
				if (distanceText != null) {
					id = R.id.account_statistics_carpoolers;
					TextView carpoolersText = ViewBindings.findChildViewById(rootView, id);
					if (carpoolersText != null) {
						return new AccountStatisticsBinding((ScrollView) rootView, co2Text, moneyText, distanceText, carpoolersText);
					}
				}
			}
		}
		// id still holds the last id assigned, which is the first one not found: if co2 and money
		// are found but distance is not, the message names account_statistics_distance in the
		// package:type/entry form.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
