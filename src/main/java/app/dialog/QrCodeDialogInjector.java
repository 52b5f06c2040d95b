package app.dialog;

import analytics.ImageManager;
import app.date.DateUtils;

/**
 * Sets the injected fields of QrCodeDialog, one setter per field. No null check is made.
 */
public final class QrCodeDialogInjector {
  public static void injectImageManager(QrCodeDialog instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectPreferences(QrCodeDialog instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
