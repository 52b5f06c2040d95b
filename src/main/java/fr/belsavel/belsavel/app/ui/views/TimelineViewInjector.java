/*
 * Static setters that fill four TimelineView fields, each a plain assignment of the argument,
 * independent of the others.
 */
package fr.belsavel.belsavel.app.ui.views;

import analytics.AnalyticsManager;

import app.date.DateUtils;

import app.date.LanguageUtils;

import app.remoteconfig.CacheStore;

public final class TimelineViewInjector {
  public static void injectAnalyticsManager(TimelineView view, AnalyticsManager analyticsManager) {
    view.analyticsManager = analyticsManager;
  }

  public static void injectDateUtils(TimelineView view, DateUtils dateUtils) {
    view.dateUtils = dateUtils;
  }

  public static void injectLanguageUtils(TimelineView view, LanguageUtils languageUtils) {
    view.languageUtils = languageUtils;
  }

  /**
   * Stores a CacheStore in postOnboardingEventStore; the parameter name, not the type, matches the
   * field.
   */
  public static void injectPostOnboardingEventStore(TimelineView view,
      CacheStore postOnboardingEventStore) {
    view.postOnboardingEventStore = postOnboardingEventStore;
  }
}
