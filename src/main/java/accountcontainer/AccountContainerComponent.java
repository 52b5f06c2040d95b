package accountcontainer;

import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerFragment;

/**
 * Hilt_AccountContainerFragment casts the fragment component to this, so the component must implement it.
 */
public interface AccountContainerComponent {
  void injectAccountContainerFragment(AccountContainerFragment fragment);
}
