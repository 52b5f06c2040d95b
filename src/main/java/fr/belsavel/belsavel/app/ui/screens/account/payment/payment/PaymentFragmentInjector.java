package fr.belsavel.belsavel.app.ui.screens.account.payment.payment;

import app.date.CurrencyFormatter;

/**
 * Sets the injected fields of PaymentFragment, one setter per field. No null check is made.
 */
public final class PaymentFragmentInjector {
  public static void injectCurrencyFormatter(PaymentFragment instance, CurrencyFormatter currencyUtils) {
    instance.currencyUtils = currencyUtils;
  }
}
