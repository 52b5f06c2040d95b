/*
 * Each static method writes one dependency into a HomeFragment field. The method names do not
 * always match the field they set, so trace a value by its field name.
 */
package fr.belsavel.belsavel.app.ui.screens.home;

import app.date.DateUtils;
import app.remoteconfig.CacheStore;
import app.remoteconfig.SessionStore;
import app.remoteconfig.SettingsStore;
import app.features.FeatureFlags;

/**
 * Sets the injected fields of HomeFragment, one setter per field. No null check is made.
 */
public final class HomeFragmentInjector {
  /**
   * Sets accountStore, not a field named sessionStore.
   */
  public static void injectSessionStore(HomeFragment instance, SessionStore accountStore) {
    instance.accountStore = accountStore;
  }

  /**
   * Sets postOnboardingEventStore with the CacheStore.
   */
  public static void injectUserStore(HomeFragment instance, CacheStore postOnboardingEventStore) {
    instance.postOnboardingEventStore = postOnboardingEventStore;
  }

  public static void injectSettingsStore(HomeFragment instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }

  /**
   * Sets reviewManagerUtils, of type FeatureFlags.
   */
  public static void injectPushManager(HomeFragment instance, FeatureFlags reviewManagerUtils) {
    instance.reviewManagerUtils = reviewManagerUtils;
  }

  public static void injectDateUtils(HomeFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
