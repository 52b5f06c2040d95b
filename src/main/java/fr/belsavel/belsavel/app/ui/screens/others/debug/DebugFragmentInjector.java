/*
 * Each method writes its argument straight into one DebugFragment field and does nothing else, so
 * the field assigned is the one to go by.
 */
package fr.belsavel.belsavel.app.ui.screens.others.debug;

import app.data.RideListRepository;
import app.database.DatabaseManager;
import app.date.DateUtils;
import app.remoteconfig.SessionStore;
import app.remoteconfig.SettingsStore;
import interactor.UserSyncInteractor;

/**
 * Sets the injected fields of DebugFragment, one setter per field. No null check is made.
 */
public final class DebugFragmentInjector {
  public static void injectMClientConfigManager(DebugFragment instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void injectSettings(DebugFragment instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectDateUtils(DebugFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  public static void injectDatabaseManager(DebugFragment instance, DatabaseManager dbManager) {
    instance.dbManager = dbManager;
  }

  /**
   * This setter and the next take the same UserSyncInteractor type but fill separate fields,
   * userSync and userSyncDaily, so two different instances can be given.
   */
  public static void injectApiService(DebugFragment instance, UserSyncInteractor userSync) {
    instance.userSync = userSync;
  }

  public static void injectRideSessionRepository(DebugFragment instance, UserSyncInteractor userSyncDaily) {
    instance.userSyncDaily = userSyncDaily;
  }

  public static void injectDriverLicenseRepository(DebugFragment instance, RideListRepository homeListRepository) {
    instance.homeListRepository = homeListRepository;
  }
}
