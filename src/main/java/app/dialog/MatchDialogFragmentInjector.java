package app.dialog;

import app.date.AnalyticsSession;

/**
 * Sets the injected fields of MatchDialogFragment, one setter per field. No null check is made.
 */
public final class MatchDialogFragmentInjector {
  public static void injectAnalyticsSession(MatchDialogFragment instance, AnalyticsSession recordSessionUtils) {
    instance.recordSessionUtils = recordSessionUtils;
  }
}
