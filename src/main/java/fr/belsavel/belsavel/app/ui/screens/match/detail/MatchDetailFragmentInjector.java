package fr.belsavel.belsavel.app.ui.screens.match.detail;

import analytics.ImageManager;
import app.date.DateUtils;

/**
 * Sets the injected fields of MatchBaseFragment and its subclasses. No null check is made.
 */
public final class MatchDetailFragmentInjector {
  public static void injectImageManager(MatchBaseFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectViewModelFactory(MatchBaseFragment instance, MatchDetailViewModel.AssistedFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDateUtils(MatchBaseFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
