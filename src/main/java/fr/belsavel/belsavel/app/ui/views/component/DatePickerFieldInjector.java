package fr.belsavel.belsavel.app.ui.views.component;

import app.date.DateUtils;

/**
 * Sets the injected fields of DatePickerField, one setter per field. No null check is made.
 */
public final class DatePickerFieldInjector {
  public static void injectDateUtils(DatePickerField instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
