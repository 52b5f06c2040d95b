package app.dialog;

import app.date.CurrencyFormatter;
import app.date.DateUtils;

/**
 * Sets the injected fields of MobilityPackageDialogFragment, one setter per field. No null check is made.
 */
public final class MobilityPackageDialogFragmentInjector {
  public static void injectCurrencyFormatter(MobilityPackageDialogFragment instance, CurrencyFormatter currencyUtils) {
    instance.currencyUtils = currencyUtils;
  }

  public static void injectPreferences(MobilityPackageDialogFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
