package fr.belsavel.belsavel.app.ui.screens.account.account.goals;

import analytics.ImageManager;

/**
 * Sets the injected fields of AccountGoalsFragment, one setter per field. No null check is made.
 */
public final class AccountGoalsFragmentInjector {
  public static void setImageManager(AccountGoalsFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}
