package fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture;

import analytics.ImageManager;

/**
 * Sets the injected fields of ProfilePictureFragment, one setter per field. No null check is made.
 */
public final class ProfilePictureFragmentInjector {
  public static void injectMImageManager(ProfilePictureFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}
