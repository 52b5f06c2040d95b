/*
 * Static setters that store injected dependencies straight into CabConfirmationFragment's fields;
 * each call overwrites the previous value.
 */
package fr.belsavel.belsavel.app.ui.screens.cab.confirmation;

import analytics.ImageManager;

import app.date.CurrencyFormatter;

/** Assigns injected dependencies to the fragment's fields. */
public final class CabConfirmationInjector {
  public static void injectViewModelFactory(CabConfirmationFragment instance,
      CabConfirmationViewModel.ViewModelFactoryAssisted viewModelFactory) {
    instance.cabConfirmationViewModelFactory = viewModelFactory;
  }

  /**
   * The formatter is stored in the field named currencyUtils, not in a field named after its type.
   */
  public static void injectCurrencyFormatter(CabConfirmationFragment instance,
      CurrencyFormatter currencyFormatter) {
    instance.currencyUtils = currencyFormatter;
  }

  public static void injectImageManager(CabConfirmationFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}
