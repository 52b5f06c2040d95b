package profile;

import fr.belsavel.belsavel.app.ui.screens.account.account.statistics.AccountStatisticsFragment;

/**
 * Hilt_AccountStatisticsFragment casts the fragment component to this, so the component must implement it.
 */
public interface AccountStatisticsComponent {
  void injectAccountStatisticsFragment(AccountStatisticsFragment fragment);
}
