/*
 * Gives typed access to the bonus screen's five texts inside a ScrollView root. inflate builds the
 * view tree and passes the root to bind, which looks the five ids up in a fixed order. When all of
 * them exist it builds the holder; otherwise it throws a NullPointerException naming the first one
 * that failed.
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
 * Binding of {@code R.layout.french_driver_bonus_screen}: the French driver bonus screen: eligibility, rides counted before the deadline and the state of both payments.
 */
public final class FrenchDriverBonusScreenBinding {
	private final ScrollView rootView;
	public final TextView eligibilityText;
	public final TextView ridesCountText;
	public final TextView deadlineText;
	public final TextView bonusOneText;
	public final TextView bonusTwoText;

	private FrenchDriverBonusScreenBinding(ScrollView rootView, TextView eligibilityText, TextView ridesCountText, TextView deadlineText, TextView bonusOneText, TextView bonusTwoText) {
		this.rootView = rootView;
		this.eligibilityText = eligibilityText;
		this.ridesCountText = ridesCountText;
		this.deadlineText = deadlineText;
		this.bonusOneText = bonusOneText;
		this.bonusTwoText = bonusTwoText;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	/**
	 * The inflater is told not to attach, so the manual addView alone decides attachment; with
	 * attachToParent true, a null parent throws there.
	 */
	public static FrenchDriverBonusScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.french_driver_bonus_screen, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static FrenchDriverBonusScreenBinding bind(View rootView) {
		// Updated before every lookup, so it always carries the id of the last view searched.
		int id;
		id = R.id.french_driver_bonus_eligibility;
		TextView eligibilityText = ViewBindings.findChildViewById(rootView, id);
		if (eligibilityText != null) {
			id = R.id.french_driver_bonus_rides_count;
			TextView ridesCountText = ViewBindings.findChildViewById(rootView, id);
			if (ridesCountText != null) {
				id = R.id.french_driver_bonus_deadline;
				TextView deadlineText = ViewBindings.findChildViewById(rootView, id);
				if (deadlineText != null) {
					id = R.id.french_driver_bonus_one;
					TextView bonusOneText = ViewBindings.findChildViewById(rootView, id);
					if (bonusOneText != null) {
						id = R.id.french_driver_bonus_two;
						TextView bonusTwoText = ViewBindings.findChildViewById(rootView, id);
						if (bonusTwoText != null) {
							// The cast needs the inflated root to be a ScrollView, and it runs
							// only after all five lookups succeed.
							return new FrenchDriverBonusScreenBinding((ScrollView) rootView, eligibilityText, ridesCountText, deadlineText, bonusOneText, bonusTwoText);
						}
					}
				}
			}
		}
		// Example: if only bonus two is absent, four lookups succeed, id holds
		// R.id.french_driver_bonus_two, and that resource name ends the message.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
