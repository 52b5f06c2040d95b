/*
 * Writes each dependency of a BelsavelFcmListenerService into its field by plain assignment, so
 * those fields must be writable from this package. The methods share no state and each touches one
 * field, so they can run in any order; calling one twice keeps the last value passed.
 */
package fr.belsavel.belsavel.app.notifications;

import analytics.AnalyticsManager;
import analytics.ImageManager;
import app.api.ApiManager;
import app.data.LocalStore;
import app.database.DatabaseManager;
import app.database2.LogoutInteractor;
import app.date.DateUtils;
import app.remoteconfig.CacheStore;
import app.remoteconfig.SessionStore;
import app.remoteconfig.SettingsStore;

/**
 * Sets the injected fields of BelsavelFcmListenerService, one setter per field. No null check is made.
 */
public final class FcmListenerServiceInjector {
  public static void injectDbManager(BelsavelFcmListenerService instance, DatabaseManager dbManager) {
    instance.dbManager = dbManager;
  }

  public static void injectApiManager(BelsavelFcmListenerService instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectSessionStore(BelsavelFcmListenerService instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void injectSettingsStore(BelsavelFcmListenerService instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }

  /**
   * The field named for post-onboarding events receives a CacheStore; the name and the type are
   * kept as they stand.
   */
  public static void injectPostOnboardingEventStore(BelsavelFcmListenerService instance, CacheStore postOnboardingEventStore) {
    instance.postOnboardingEventStore = postOnboardingEventStore;
  }

  /**
   * The userMeRepository field receives a LocalStore.
   */
  public static void injectUserMeRepository(BelsavelFcmListenerService instance, LocalStore userMeRepository) {
    instance.userMeRepository = userMeRepository;
  }

  public static void injectAnalyticsManager(BelsavelFcmListenerService instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectImageManager(BelsavelFcmListenerService instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectLogoutInteractor(BelsavelFcmListenerService instance, LogoutInteractor logoutInteractor) {
    instance.logoutInteractor = logoutInteractor;
  }

  public static void injectDateUtils(BelsavelFcmListenerService instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
