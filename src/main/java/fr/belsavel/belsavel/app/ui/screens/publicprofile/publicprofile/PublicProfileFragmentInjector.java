/*
 * Static setters that fill PublicProfileFragment fields one at a time, each assigning its argument
 * as given.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile;

import app.date.DateUtils;

import analytics.ImageManager;

import app.remoteconfig.SettingsStore;

public final class PublicProfileFragmentInjector {
  public static void injectDateUtils(PublicProfileFragment fragment, DateUtils dateUtils) {
    fragment.dateUtils = dateUtils;
  }

  public static void injectImageManager(PublicProfileFragment fragment, ImageManager imageManager) {
    fragment.imageManager = imageManager;
  }

  /**
   * Writes the field publicProfileViewModelFactory, not a field named after the method.
   */
  public static void injectViewModelFactory(PublicProfileFragment fragment,
      PublicProfileViewModel.AssistedFactory viewModelFactory) {
    fragment.publicProfileViewModelFactory = viewModelFactory;
  }

  /**
   * The order among these setters does not matter, since each one touches a separate field.
   */
  public static void injectSettingsStore(PublicProfileFragment fragment, SettingsStore settingsStore) {
    fragment.settingsStore = settingsStore;
  }
}
