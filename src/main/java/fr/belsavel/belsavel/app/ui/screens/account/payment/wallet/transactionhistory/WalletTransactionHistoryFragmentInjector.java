package fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.transactionhistory;

import app.date.CurrencyFormatter;
import app.date.DateUtils;

/**
 * Sets the injected fields of WalletTransactionHistoryFragment, one setter per field. No null check is made.
 */
public final class WalletTransactionHistoryFragmentInjector {
  public static void injectDateUtils(WalletTransactionHistoryFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  public static void injectCurrencyFormatter(WalletTransactionHistoryFragment instance, CurrencyFormatter currencyUtils) {
    instance.currencyUtils = currencyUtils;
  }
}
