/*
 * Ties the views of the account hub layout to typed fields: four tab labels in a horizontal scroll
 * strip and a ViewPager2 for their pages. inflate builds the layout and passes its root to bind,
 * which looks up the six required children in order and returns the holder only when each one is
 * present; otherwise it throws. Callers reach the tabs and the pager through the public fields and
 * the whole layout through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.account_container}: the account hub: a scrollable strip of four tabs above the pager of their pages.
 */
public final class AccountContainerBinding {
	private final LinearLayout rootView;
	public final HorizontalScrollView tabScrollView;
	public final TextView tabCommon;
	public final TextView tabGoals;
	public final TextView tabStatistics;
	public final TextView tabChallenges;
	/**
	 * Nothing in this holder links the tab labels to the pager's pages; they are independent
	 * views.
	 */
	public final ViewPager2 viewPager;

	private AccountContainerBinding(LinearLayout rootView, HorizontalScrollView tabScrollView, TextView tabCommon, TextView tabGoals, TextView tabStatistics, TextView tabChallenges, ViewPager2 viewPager) {
		this.rootView = rootView;
		this.tabScrollView = tabScrollView;
		this.tabCommon = tabCommon;
		this.tabGoals = tabGoals;
		this.tabStatistics = tabStatistics;
		this.tabChallenges = tabChallenges;
		this.viewPager = viewPager;
	}

	public LinearLayout getRoot() {
		return rootView;
	}

	public static AccountContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflating with attach set to false keeps bind's lookups on the layout's own root;
		// attaching afterwards requires a non-null parent.
		View root = inflater.inflate(R.layout.account_container, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static AccountContainerBinding bind(View rootView) {
		// Each step overwrites id before its lookup, so when a view is missing, id still holds
		// that view's id for the error message.
		int id;
		id = R.id.tab_scroll_view_account_container;
		HorizontalScrollView tabScrollView = ViewBindings.findChildViewById(rootView, id);
		if (tabScrollView != null) {
			id = R.id.tab_common_account_container;
			TextView tabCommon = ViewBindings.findChildViewById(rootView, id);
			if (tabCommon != null) {
				id = R.id.tab_goals_account_container;
				TextView tabGoals = ViewBindings.findChildViewById(rootView, id);
				if (tabGoals != null) {
					id = R.id.tab_statistics_account_container;
					TextView tabStatistics = ViewBindings.findChildViewById(rootView, id);
					if (tabStatistics != null) {
						id = R.id.tab_challenges_account_container;
						TextView tabChallenges = ViewBindings.findChildViewById(rootView, id);
						if (tabChallenges != null) {
							id = R.id.view_pager_account_container;
							ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
							if (viewPager != null) {
								// The root must be a LinearLayout, or this cast throws
								// ClassCastException.
								return new AccountContainerBinding((LinearLayout) rootView, tabScrollView, tabCommon, tabGoals, tabStatistics, tabChallenges, viewPager);
							}
						}
					}
				}
			}
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
