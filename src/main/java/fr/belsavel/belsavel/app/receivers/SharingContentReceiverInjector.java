package fr.belsavel.belsavel.app.receivers;

import analytics.AnalyticsManager;

/**
 * Sets the injected field of SharingContentReceiver. No null check is made.
 */
public final class SharingContentReceiverInjector {
  public static void injectAnalyticsManager(SharingContentReceiver instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
