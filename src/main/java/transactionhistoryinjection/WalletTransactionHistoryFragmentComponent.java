package transactionhistoryinjection;

import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.transactionhistory.WalletTransactionHistoryFragment;

/**
 * Hilt_WalletTransactionHistoryFragment casts the fragment component to this, so the component must implement it.
 */
public interface WalletTransactionHistoryFragmentComponent {
  void inject(WalletTransactionHistoryFragment fragment);
}
