package app.dialog;

import app.date.LanguageUtils;

/**
 * Sets the injected fields of DateSelectorDialog, one setter per field. No null check is made.
 */
public final class DateSelectorDialogInjector {
  public static void injectLanguageUtils(DateSelectorDialog instance, LanguageUtils languageUtils) {
    instance.languageUtils = languageUtils;
  }
}
