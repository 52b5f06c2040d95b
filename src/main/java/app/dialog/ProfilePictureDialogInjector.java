package app.dialog;

import analytics.ImageManager;
import app.data.LocalStore;

/**
 * Sets the injected fields of ProfilePictureDialog, one setter per field. No null check is made.
 */
public final class ProfilePictureDialogInjector {
  public static void injectImageManager(ProfilePictureDialog instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectLocalStore(ProfilePictureDialog instance, LocalStore userMeRepository) {
    instance.userMeRepository = userMeRepository;
  }
}
