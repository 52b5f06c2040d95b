package app.dialog;

import app.date.DateUtils;

/**
 * Sets the injected fields of RideDetailsDialog, one setter per field. No null check is made.
 */
public final class RideDetailsDialogInjector {
  public static void injectDateUtils(RideDetailsDialog instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
