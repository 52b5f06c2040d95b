package fr.belsavel.belsavel.app.ui.screens.onboarding.login.login;

import app.remoteconfig.SettingsStore;

/**
 * Sets the injected fields of LoginFragment, one setter per field. No null check is made.
 */
public final class LoginFragmentInjector {
  public static void setSettingsStore(LoginFragment instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }
}
