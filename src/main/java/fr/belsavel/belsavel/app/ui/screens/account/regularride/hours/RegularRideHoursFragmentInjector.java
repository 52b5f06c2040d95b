package fr.belsavel.belsavel.app.ui.screens.account.regularride.hours;

import app.date.DateUtils;

/**
 * Sets the injected fields of RegularRideHoursFragment, one setter per field. No null check is made.
 */
public final class RegularRideHoursFragmentInjector {
  public static void injectDateUtils(RegularRideHoursFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
