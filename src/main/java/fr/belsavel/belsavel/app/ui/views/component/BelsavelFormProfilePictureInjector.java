package fr.belsavel.belsavel.app.ui.views.component;

import analytics.AnalyticsManager;
import analytics.ImageManager;

/**
 * Sets the injected fields of BelsavelFormProfilePicture, one setter per field. No null check is made.
 */
public final class BelsavelFormProfilePictureInjector {
  public static void injectImageManager(BelsavelFormProfilePicture instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectAnalyticsManager(BelsavelFormProfilePicture instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
