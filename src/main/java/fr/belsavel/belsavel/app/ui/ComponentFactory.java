/*
 * Writes dependencies into a BaseActivity from outside that class. Each static method takes the
 * activity and one value and assigns the value to the field of that type, replacing whatever the
 * field held before. The fields therefore have to be visible to this package and cannot be
 * private.
 */
package fr.belsavel.belsavel.app.ui;

import analytics.AnalyticsManager;
import analytics.ImageManager;
import app.data.LocalStore;
import app.database.DatabaseManager;
import app.date.AnalyticsSession;
import app.remoteconfig.SessionStore;

/**
 * Sets the injected fields of BaseActivity, one setter per field. No null check is made.
 */
public final class ComponentFactory {
  /**
   * Each setter writes a different field and reads none, so the caller may run them in any order.
   */
  public static void injectLocalStore(BaseActivity instance, LocalStore localStore) {
    instance.localStore = localStore;
  }

  public static void injectAnalyticsManager(BaseActivity instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectAnalyticsSession(BaseActivity instance, AnalyticsSession analyticsSession) {
    instance.analyticsSession = analyticsSession;
  }

  public static void injectImageManager(BaseActivity instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectDatabaseManager(BaseActivity instance, DatabaseManager databaseManager) {
    instance.databaseManager = databaseManager;
  }

  public static void injectSessionStore(BaseActivity instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }
}
