/*
 * Static setters that a dependency injector calls to write a view model factory, a DateUtils and
 * an ImageManager into a ChallengeDetailsFragment's fields; each one simply overwrites its field,
 * so those fields cannot be private.
 */
package fr.belsavel.belsavel.app.ui.screens.account.challenge;

import app.date.DateUtils;

import analytics.ImageManager;

public final class ChallengeDetailsFieldInjector {
  public static void injectChallengeDetailsViewModelFactory(ChallengeDetailsFragment instance,
      ChallengeDetailsViewModel.Factory challengeDetailsViewModelFactory) {
    instance.challengeDetailsViewModelFactory = challengeDetailsViewModelFactory;
  }

  public static void injectDateUtils(ChallengeDetailsFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  public static void injectImageManager(ChallengeDetailsFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}
