package fr.belsavel.belsavel.app.ui.views.component;

import app.date.LanguageUtils;

/**
 * Sets the injected fields of BelsavelFormPhone, one setter per field. No null check is made.
 */
public final class BelsavelFormPhoneInjector {
  public static void injectLanguageUtils(BelsavelFormPhone instance, LanguageUtils languageUtils) {
    instance.languageUtils = languageUtils;
  }
}
