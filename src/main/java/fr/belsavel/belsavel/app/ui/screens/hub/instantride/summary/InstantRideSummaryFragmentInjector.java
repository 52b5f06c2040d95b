/*
 * Static setters that write straight into fields of InstantRideSummaryFragment, so those fields
 * must not be private for this class to compile.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary;

import app.date.CurrencyFormatter;
import app.date.DateUtils;

/**
 * Sets the injected fields of InstantRideSummaryFragment, one setter per field. No null check is made.
 */
public final class InstantRideSummaryFragmentInjector {
  public static void injectDateUtils(InstantRideSummaryFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  /**
   * Despite the method's name, the CurrencyFormatter is stored in the currencyUtils field.
   */
  public static void injectPriceFormatter(InstantRideSummaryFragment instance, CurrencyFormatter currencyUtils) {
    instance.currencyUtils = currencyUtils;
  }

  /**
   * Stores the assisted factory only; no view model is created here.
   */
  public static void injectViewModelFactory(InstantRideSummaryFragment instance, InstantRideSummaryViewModel.AssistedFactory instantRideSummaryViewModelFactory) {
    instance.instantRideSummaryViewModelFactory = instantRideSummaryViewModelFactory;
  }
}
