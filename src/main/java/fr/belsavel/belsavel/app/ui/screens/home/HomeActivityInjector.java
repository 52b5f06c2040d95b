/*
 * Each static method writes one dependency straight into the HomeActivity field of the same name,
 * replacing any earlier value; the fields must be reachable from this package.
 */
package fr.belsavel.belsavel.app.ui.screens.home;

import analytics.RootingManager;
import app.database2.RebuildDatabaseInteractor;
import app.date.DateUtils;
import app.data.SettingsRepository;
import app.remoteconfig.SessionStore;
import app.remoteconfig.SettingsStore;

/**
 * Sets the injected fields of HomeActivity, one setter per field. No null check is made.
 */
public final class HomeActivityInjector {
  public static void injectSessionStore(HomeActivity instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void injectRebuildDatabaseInteractor(HomeActivity instance, RebuildDatabaseInteractor rebuildDatabaseInteractor) {
    instance.rebuildDatabaseInteractor = rebuildDatabaseInteractor;
  }

  public static void injectRootingManager(HomeActivity instance, RootingManager rootingManager) {
    instance.rootingManager = rootingManager;
  }

  public static void injectDateUtils(HomeActivity instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  /**
   * settingsStore and settingsRepository are lateinit in BaseHomeActivity, so isRegistrationNeeded
   * and DateFilterStore.setFilterDate throw if they run before this setter and the next one.
   */
  public static void injectSettingsStore(HomeActivity instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectSettingsRepository(HomeActivity instance, SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
