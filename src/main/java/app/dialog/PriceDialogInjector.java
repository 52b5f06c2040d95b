package app.dialog;

import app.date.CurrencyFormatter;

/**
 * Sets the injected fields of PriceDialog, one setter per field. No null check is made.
 */
public final class PriceDialogInjector {
  public static void injectCurrencyFormatter(PriceDialog instance, CurrencyFormatter currencyUtils) {
    instance.currencyUtils = currencyUtils;
  }
}
