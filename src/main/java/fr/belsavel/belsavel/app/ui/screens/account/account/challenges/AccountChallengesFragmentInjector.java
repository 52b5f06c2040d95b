package fr.belsavel.belsavel.app.ui.screens.account.account.challenges;

import analytics.ImageManager;
import app.date.DateUtils;

/**
 * Sets the injected fields of AccountChallengesFragment, one setter per field. No null check is made.
 */
public final class AccountChallengesFragmentInjector {
  public static void setImageManager(AccountChallengesFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void setDateUtils(AccountChallengesFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
