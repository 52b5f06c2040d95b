/*
 * Writes each dependency of BelsavelApplication into its field by plain assignment; the six
 * methods share no state, so any order works and a repeated call keeps the last value. The fields
 * must be writable from this package.
 */
package fr.belsavel.belsavel.app.ui;

import analytics.AnalyticsManager;
import androidx.hilt.work.HiltWorkerFactory;
import app.data.RegularRideRepository;
import app.date.RecaptchaManager;
import app.remoteconfig.SessionStore;
import interactor.UserSyncInteractor;

/**
 * Sets the injected fields of BelsavelApplication, one setter per field. No null check is made.
 */
public final class ApplicationInjector {
  public static void injectRegularRideRepository(BelsavelApplication instance, RegularRideRepository regularRideRepository) {
    instance.regularRideRepository = regularRideRepository;
  }

  /**
   * HiltWorkerFactory creates workers that take extra constructor parameters, as
   * RetrieveLocationWorker and BelsavelRegistrationWorker do.
   */
  public static void injectHiltWorkerFactory(BelsavelApplication instance, HiltWorkerFactory hiltWorkerFactory) {
    instance.hiltWorkerFactory = hiltWorkerFactory;
  }

  public static void injectUserSyncInteractor(BelsavelApplication instance, UserSyncInteractor userSyncInteractor) {
    instance.userSyncInteractor = userSyncInteractor;
  }

  public static void injectAnalyticsManager(BelsavelApplication instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectSessionStore(BelsavelApplication instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  /**
   * The recaptchaUtils field holds a RecaptchaManager; the name and the type differ as they stand.
   */
  public static void injectRecaptchaUtils(BelsavelApplication instance, RecaptchaManager recaptchaUtils) {
    instance.recaptchaUtils = recaptchaUtils;
  }
}
