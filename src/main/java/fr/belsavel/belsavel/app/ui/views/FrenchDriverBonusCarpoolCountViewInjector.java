/*
 * Static setter that assigns a DateUtils to FrenchDriverBonusCarpoolCountView's dateUtils field.
 */
package fr.belsavel.belsavel.app.ui.views;

import app.date.DateUtils;

public final class FrenchDriverBonusCarpoolCountViewInjector {
  public static void injectDateUtils(FrenchDriverBonusCarpoolCountView view, DateUtils dateUtils) {
    view.dateUtils = dateUtils;
  }
}
