package moneypotinjection;

import fr.belsavel.belsavel.app.ui.screens.account.moneypot.MoneyPotFragment;

/**
 * Hilt_MoneyPotFragment casts the fragment component to this, so the component must implement it.
 */
public interface MoneyPotInjector {
  void inject(MoneyPotFragment fragment);
}
