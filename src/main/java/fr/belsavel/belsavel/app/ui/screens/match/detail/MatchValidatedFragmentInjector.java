/*
 * Holds static setters that copy each dependency into a field of a MatchValidatedFragment,
 * covering the three fields declared on its base and the currency formatter it adds. Each setter
 * assigns a single field.
 */
package fr.belsavel.belsavel.app.ui.screens.match.detail;

import analytics.ImageManager;
import app.date.CurrencyFormatter;
import app.date.DateUtils;

/**
 * Sets the injected fields of MatchValidatedFragment, those of its base included. No null check
 * is made.
 */
public final class MatchValidatedFragmentInjector {
  public static void injectImageManager(MatchValidatedFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectViewModelFactory(MatchValidatedFragment instance, MatchDetailViewModel.AssistedFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Despite its name, it sets the dateUtils field inherited from the base.
   */
  public static void injectPreferences(MatchValidatedFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  /**
   * The one field the subclass adds; bindMatchHeader reads it to format the amount.
   */
  public static void injectCurrencyFormatter(MatchValidatedFragment instance, CurrencyFormatter currencyFormatter) {
    instance.currencyFormatter = currencyFormatter;
  }
}
