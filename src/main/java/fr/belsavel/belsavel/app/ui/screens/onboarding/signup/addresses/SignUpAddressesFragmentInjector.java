package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses;

import app.database.DatabaseManager;
import app.remoteconfig.SessionStore;

/**
 * Sets the injected fields of SignUpAddressesFragment, one setter per field. No null check is made.
 */
public final class SignUpAddressesFragmentInjector {
  public static void setSessionStore(SignUpAddressesFragment instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void setDatabaseManager(SignUpAddressesFragment instance, DatabaseManager dbManager) {
    instance.dbManager = dbManager;
  }
}
