package base;

import analytics.AnalyticsManager;
import app.date.AnalyticsSession;

/**
 * Sets the two fields every BaseFragment gets, one setter per field. No null check is made.
 */
public final class BaseFragmentInjector {
  public static void injectAnalyticsSession(BaseFragment instance, AnalyticsSession analyticsSession) {
    instance.analyticsSession = analyticsSession;
  }

  public static void injectAnalyticsManager(BaseFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
