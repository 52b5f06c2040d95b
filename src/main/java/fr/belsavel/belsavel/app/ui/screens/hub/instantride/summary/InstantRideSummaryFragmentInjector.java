package fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary;

import utils.CurrencyUtils;
import utils.DateUtils;

/**
 * Sets the injected fields of InstantRideSummaryFragment, one setter per field. No null check is made.
 */
public final class InstantRideSummaryFragmentInjector {
  public static void injectDateUtils(InstantRideSummaryFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  public static void injectPriceFormatter(InstantRideSummaryFragment instance, CurrencyUtils currencyUtils) {
    instance.currencyUtils = currencyUtils;
  }

  public static void injectViewModelFactory(InstantRideSummaryFragment instance, InstantRideSummaryViewModel.AssistedFactory instantRideSummaryViewModelFactory) {
    instance.instantRideSummaryViewModelFactory = instantRideSummaryViewModelFactory;
  }
}
