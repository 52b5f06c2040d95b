package fr.belsavel.belsavel.app.ui.screens.onboarding.start;

import app.date.LanguageUtils;
import app.remoteconfig.SettingsStore;

/**
 * Sets the injected fields of StartFragment, one setter per field. No null check is made.
 */
public final class StartFragmentInjector {
  public static void injectStateManager(StartFragment instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectLanguageUtils(StartFragment instance, LanguageUtils languageUtils) {
    instance.languageUtils = languageUtils;
  }
}
