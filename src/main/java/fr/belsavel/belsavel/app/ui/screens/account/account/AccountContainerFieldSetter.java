/*
 * Static helpers that assign AccountContainerFragment's view-model factory and SettingsStore
 * fields from outside the instance; each one overwrites the field with whatever value it is given,
 * null included.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account;

import app.remoteconfig.SettingsStore;

public final class AccountContainerFieldSetter {
  public static void injectAccountContainerViewModelFactory(AccountContainerFragment instance,
      AccountContainerViewModel.AccountContainerViewModelAssistedFactory accountContainerViewModelFactory) {
    instance.accountContainerViewModelFactory = accountContainerViewModelFactory;
  }

  public static void injectSettingsStore(AccountContainerFragment instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }
}
