package bonusinjection;

import fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus.FrenchDriverBonusFragment;

/**
 * Hilt_FrenchDriverBonusFragment casts the fragment component to this, so the component must implement it.
 */
public interface FrenchDriverBonusInjector {
  void inject(FrenchDriverBonusFragment fragment);
}
