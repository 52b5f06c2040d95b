package maaspromotion;

import analytics.ImageManager;
import fr.belsavel.belsavel.app.ui.screens.hub.maaspromotion.MaaSPromotionFragment;

/**
 * Sets the injected fields of MaaSPromotionFragment, one setter per field. No null check is made.
 */
public final class MaaSPromotionFragmentInjector {
  public static void setImageManager(MaaSPromotionFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}
