package accountcommon;

import fr.belsavel.belsavel.app.ui.screens.account.account.common.AccountCommonFragment;

/**
 * Hilt_AccountCommonFragment casts the fragment component to this, so the component must implement it.
 */
public interface AccountCommonComponent {
  void injectAccountCommonFragment(AccountCommonFragment fragment);
}
