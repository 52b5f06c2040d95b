package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification;

import app.database.DatabaseManager;
import app.remoteconfig.SessionStore;

/**
 * Sets the injected fields of SignUpPermissionNotificationFragment, one setter per field. No null check is made.
 */
public final class SignUpPermissionNotificationFragmentInjector {
  public static void setSessionStore(SignUpPermissionNotificationFragment instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void setDatabaseManager(SignUpPermissionNotificationFragment instance, DatabaseManager dbManager) {
    instance.dbManager = dbManager;
  }
}
