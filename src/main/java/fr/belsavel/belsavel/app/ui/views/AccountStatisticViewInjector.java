/*
 * Static setter that stores a CurrencyFormatter into AccountStatisticView's currencyFormatter
 * field as given.
 */
package fr.belsavel.belsavel.app.ui.views;

import app.date.CurrencyFormatter;

public final class AccountStatisticViewInjector {
  public static void injectCurrencyFormatter(AccountStatisticView view, CurrencyFormatter currencyFormatter) {
    view.currencyFormatter = currencyFormatter;
  }
}
