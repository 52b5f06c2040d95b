/*
 * Static setter that assigns an ImageManager to ImageLayoutView's imageManager field.
 */
package fr.belsavel.belsavel.app.ui.views;

import analytics.ImageManager;

public final class ImageLayoutViewInjector {
  public static void injectImageManager(ImageLayoutView view, ImageManager imageManager) {
    view.imageManager = imageManager;
  }
}
