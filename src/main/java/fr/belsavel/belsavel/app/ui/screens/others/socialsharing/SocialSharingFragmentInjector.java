/*
 * Static setters that store dependencies into SocialSharingFragment fields, one field per method.
 * Each assigns its argument as given, so passing null sets the field to null. The fields must be
 * reachable from this package for the assignments to compile.
 */
package fr.belsavel.belsavel.app.ui.screens.others.socialsharing;

import app.date.ConnectivityUtils;

import analytics.ImageManager;

public final class SocialSharingFragmentInjector {
  public static void injectConnectivityUtils(SocialSharingFragment fragment, ConnectivityUtils connectivityUtils) {
    fragment.connectivityUtils = connectivityUtils;
  }

  public static void injectImageManager(SocialSharingFragment fragment, ImageManager imageManager) {
    fragment.imageManager = imageManager;
  }

  public static void injectViewModelFactory(SocialSharingFragment fragment,
      SocialSharingViewModel.AssistedFactory viewModelFactory) {
    fragment.viewModelFactory = viewModelFactory;
  }
}
