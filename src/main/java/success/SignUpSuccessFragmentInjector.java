package success;

import app.database.DatabaseManager;
import app.remoteconfig.SessionStore;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success.SignUpSuccessFragment;

/**
 * Sets the injected fields of SignUpSuccessFragment, one setter per field. No null check is made.
 */
public final class SignUpSuccessFragmentInjector {
  public static void setDatabaseManager(SignUpSuccessFragment instance, DatabaseManager dbManager) {
    instance.dbManager = dbManager;
  }

  public static void setSessionStore(SignUpSuccessFragment instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }
}
