package sponsorsuccess;

import analytics.ImageManager;
import app.database.DatabaseManager;
import app.remoteconfig.SessionStore;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.mysponsorsuccess.MySponsorSuccessFragment;

/**
 * Static setters that write straight into the fragment's fields; there is no null check, and each
 * call overwrites the last value.
 */
public final class MySponsorSuccessFragmentInjector {
  public static void injectImageManager(MySponsorSuccessFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectAppConfig(MySponsorSuccessFragment instance, SessionStore appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectDatabaseManager(MySponsorSuccessFragment instance, DatabaseManager databaseManager) {
    instance.databaseManager = databaseManager;
  }
}
