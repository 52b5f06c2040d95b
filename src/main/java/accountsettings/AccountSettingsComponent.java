package accountsettings;

import fr.belsavel.belsavel.app.ui.screens.account.accountsettings.AccountSettingsFragment;

/**
 * Hilt_AccountSettingsFragment casts the fragment component to this, so the component must implement it.
 */
public interface AccountSettingsComponent {
  void injectAccountSettingsFragment(AccountSettingsFragment fragment);
}
