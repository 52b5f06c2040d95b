package app.dialog;

import app.date.DateUtils;

/**
 * Sets the injected fields of MatchTimeDialog, one setter per field. No null check is made.
 */
public final class MatchTimeDialogInjector {
  public static void injectPreferences(MatchTimeDialog instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
