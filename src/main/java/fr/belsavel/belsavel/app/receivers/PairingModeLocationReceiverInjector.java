/*
 * Assigns each dependency of a PairingModeLocationReceiver straight into its field, so the
 * receiver's fields must be writable from this package. The methods share no state, so their order
 * is free, and calling one twice keeps the last value.
 */
package fr.belsavel.belsavel.app.receivers;

import analytics.AnalyticsManager;
import app.api.ApiManager;
import app.data.MatchRepository;
import app.database2.LogoutInteractor;
import app.date.DateUtils;
import app.remoteconfig.SettingsStore;

/**
 * Sets the injected fields of PairingModeLocationReceiver, one setter per field. No null check is made.
 */
public final class PairingModeLocationReceiverInjector {
  public static void injectApiManager(PairingModeLocationReceiver instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }

  /**
   * Every other type set here is also set on BelsavelFcmListenerService by its injector;
   * MatchRepository is the one this receiver alone takes.
   */
  public static void injectMatchRepository(PairingModeLocationReceiver instance, MatchRepository matchRepository) {
    instance.matchRepository = matchRepository;
  }

  public static void injectAnalyticsManager(PairingModeLocationReceiver instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectLogoutInteractor(PairingModeLocationReceiver instance, LogoutInteractor logoutInteractor) {
    instance.logoutInteractor = logoutInteractor;
  }

  public static void injectSettingsStore(PairingModeLocationReceiver instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectDateUtils(PairingModeLocationReceiver instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
