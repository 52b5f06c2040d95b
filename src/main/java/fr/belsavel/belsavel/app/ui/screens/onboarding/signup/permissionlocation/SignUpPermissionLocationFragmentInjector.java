package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionlocation;

import app.database.DatabaseManager;
import app.remoteconfig.SessionStore;

/**
 * Sets the injected fields of SignUpPermissionLocationFragment, one setter per field. No null check
 * is made.
 */
public final class SignUpPermissionLocationFragmentInjector {
  public static void setSessionStore(SignUpPermissionLocationFragment instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void setDatabaseManager(SignUpPermissionLocationFragment instance, DatabaseManager dbManager) {
    instance.dbManager = dbManager;
  }
}
