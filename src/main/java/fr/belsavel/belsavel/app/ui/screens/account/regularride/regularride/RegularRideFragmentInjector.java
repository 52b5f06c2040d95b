package fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride;

import app.date.LanguageUtils;
import app.date.DateUtils;

/**
 * Sets the injected fields of RegularRideFragment, one setter per field. No null check is made.
 */
public final class RegularRideFragmentInjector {
  public static void injectDateUtils(RegularRideFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  public static void injectLanguageUtils(RegularRideFragment instance, LanguageUtils languageUtils) {
    instance.languageUtils = languageUtils;
  }
}
