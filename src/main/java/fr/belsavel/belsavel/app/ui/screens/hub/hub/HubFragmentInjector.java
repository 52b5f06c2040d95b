/*
 * Each static method writes one dependency into a HubFragment field and replaces any earlier
 * value. The method names do not always match the field they set, so search by field name when
 * tracing where a value comes from.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.hub;

import app.database.DatabaseManager;
import app.date.LanguageUtils;
import app.remoteconfig.CacheStore;
import app.remoteconfig.SessionStore;
import app.remoteconfig.SettingsStore;
import analytics.ImageManager;
import app.date.DateUtils;

/**
 * Sets the injected fields of HubFragment, one setter per field. No null check is made.
 */
public final class HubFragmentInjector {
  public static void injectImageManager(HubFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  /**
   * Sets eventStore with the SessionStore.
   */
  public static void injectSessionStore(HubFragment instance, SessionStore eventStore) {
    instance.eventStore = eventStore;
  }

  /**
   * Sets postOnboardingEventStore with the CacheStore.
   */
  public static void injectUserStore(HubFragment instance, CacheStore postOnboardingEventStore) {
    instance.postOnboardingEventStore = postOnboardingEventStore;
  }

  public static void injectSettingsStore(HubFragment instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }

  /**
   * Sets dbManager with the DatabaseManager.
   */
  public static void injectAppDatabase(HubFragment instance, DatabaseManager dbManager) {
    instance.dbManager = dbManager;
  }

  public static void injectDateUtils(HubFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  public static void injectLanguageUtils(HubFragment instance, LanguageUtils languageUtils) {
    instance.languageUtils = languageUtils;
  }
}
