package app.dialog;

import analytics.ImageManager;
import app.date.AnalyticsSession;

/**
 * Sets the injected fields of PreviewPictureDialog, one setter per field. No null check is made.
 */
public final class PreviewPictureDialogInjector {
  public static void injectImageManager(PreviewPictureDialog instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectAnalyticsSession(PreviewPictureDialog instance, AnalyticsSession recordSessionUtils) {
    instance.recordSessionUtils = recordSessionUtils;
  }
}
