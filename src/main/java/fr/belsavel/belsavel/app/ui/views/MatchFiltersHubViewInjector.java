/*
 * Static setter that assigns an AnalyticsManager to MatchFiltersHubView's analyticsManager field.
 */
package fr.belsavel.belsavel.app.ui.views;

import analytics.AnalyticsManager;

public final class MatchFiltersHubViewInjector {
  public static void injectAnalyticsManager(MatchFiltersHubView view, AnalyticsManager analyticsManager) {
    view.analyticsManager = analyticsManager;
  }
}
