package fr.belsavel.belsavel.app.ui.screens.account.account;

import app.remoteconfig.SettingsStore;

/**
 * Sets the injected fields of AccountContainerFragment, one setter per field. No null check is made.
 */
public final class AccountContainerFragment_MembersInjector {
  public static void injectSettingsStore(AccountContainerFragment instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectViewModelFactory(AccountContainerFragment instance, AccountContainerViewModel.AccountContainerViewModelAssistedFactory accountContainerViewModelFactory) {
    instance.accountContainerViewModelFactory = accountContainerViewModelFactory;
  }
}
