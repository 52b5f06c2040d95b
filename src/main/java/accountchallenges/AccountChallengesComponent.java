package accountchallenges;

import fr.belsavel.belsavel.app.ui.screens.account.account.challenges.AccountChallengesFragment;

/**
 * Hilt_AccountChallengesFragment casts the fragment component to this, so the component must implement it.
 */
public interface AccountChallengesComponent {
  void injectAccountChallengesFragment(AccountChallengesFragment fragment);
}
