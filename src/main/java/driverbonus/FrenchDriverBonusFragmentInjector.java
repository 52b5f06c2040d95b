package driverbonus;

import app.date.DateUtils;
import fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus.FrenchDriverBonusFragment;

/**
 * Sets the injected fields of FrenchDriverBonusFragment, one setter per field. No null check is made.
 */
public final class FrenchDriverBonusFragmentInjector {
  public static void injectDateUtils(FrenchDriverBonusFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
