package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours;

import app.database.DatabaseManager;
import app.remoteconfig.SessionStore;

/**
 * Sets the injected fields of SignUpHoursFragment, one setter per field. No null check is made.
 */
public final class SignUpHoursFragmentInjector {
  public static void setSessionStore(SignUpHoursFragment instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void setDatabaseManager(SignUpHoursFragment instance, DatabaseManager dbManager) {
    instance.dbManager = dbManager;
  }
}
