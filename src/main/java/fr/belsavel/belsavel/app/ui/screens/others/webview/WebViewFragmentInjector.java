package fr.belsavel.belsavel.app.ui.screens.others.webview;

import app.date.LanguageUtils;
import app.remoteconfig.SessionStore;
import app.remoteconfig.SettingsStore;

/**
 * Sets the injected fields of WebViewFragment, one setter per field. No null check is made.
 */
public final class WebViewFragmentInjector {
  public static void injectSettings(WebViewFragment instance, SettingsStore preferences) {
    instance.preferences = preferences;
  }

  public static void injectClientConfigManager(WebViewFragment instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void injectLanguageUtils(WebViewFragment instance, LanguageUtils languageUtils) {
    instance.languageUtils = languageUtils;
  }
}
