/*
 * Static setter that assigns a DateUtils to TimeTableView's dateUtils field.
 */
package fr.belsavel.belsavel.app.ui.views;

import app.date.DateUtils;

public final class TimeTableViewInjector {
  public static void injectDateUtils(TimeTableView view, DateUtils dateUtils) {
    view.dateUtils = dateUtils;
  }
}
