package goal.adapter;

import fr.belsavel.belsavel.app.ui.screens.account.account.goals.AccountGoalsFragment;

/**
 * Hilt_AccountGoalsFragment casts the fragment component to this, so the component must implement it.
 */
public interface AccountGoalsComponent {
  void injectAccountGoalsFragment(AccountGoalsFragment fragment);
}
