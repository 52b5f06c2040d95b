package fr.belsavel.belsavel.app.ui.views.tips;

import analytics.AnalyticsManager;
import analytics.ImageManager;

/**
 * Assigns the view's fields directly; a null argument is kept as given.
 */
public final class TipsViewInjector {
  public static void injectAnalyticsManager(TipsView view, AnalyticsManager analyticsManager) {
    view.analyticsManager = analyticsManager;
  }

  public static void injectImageManager(TipsView view, ImageManager imageManager) {
    view.imageManager = imageManager;
  }
}
