package fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours;

import app.date.DateUtils;

/**
 * Sets the injected fields of InstantRideSelectHoursFragment, one setter per field. No null check is made.
 */
public final class InstantRideSelectHoursFragmentInjector {
  public static void injectDateUtils(InstantRideSelectHoursFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
