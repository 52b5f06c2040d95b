package promocodes;

import fr.belsavel.belsavel.app.ui.screens.account.promocodes.PromoCodesFragment;

/**
 * Hilt_PromoCodesFragment casts the fragment component to this, so the component must implement it.
 */
public interface PromoCodesComponent {
  void inject(PromoCodesFragment fragment);
}
