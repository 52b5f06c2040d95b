package timeselector;

import app.date.DateUtils;

/**
 * Sets the injected fields of TimeSelectorDialog, one setter per field. No null check is made.
 */
public final class TimeSelectorDialogInjector {
  public static void injectPreferences(TimeSelectorDialog instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
