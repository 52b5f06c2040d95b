/*
 * Static setter that assigns a DateUtils to RegularRideTimeView's dateUtils field.
 */
package fr.belsavel.belsavel.app.ui.views;

import app.date.DateUtils;

public final class RegularRideTimeViewInjector {
  public static void injectDateUtils(RegularRideTimeView view, DateUtils dateUtils) {
    view.dateUtils = dateUtils;
  }
}
