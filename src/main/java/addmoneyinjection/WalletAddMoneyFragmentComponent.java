package addmoneyinjection;

import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyFragment;

/**
 * Hilt_WalletAddMoneyFragment casts the fragment component to this, so the component must implement it.
 */
public interface WalletAddMoneyFragmentComponent {
  void inject(WalletAddMoneyFragment fragment);
}
