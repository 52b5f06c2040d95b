package regularride;

import fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride.RegularRideFragment;

/**
 * Hilt_RegularRideFragment casts the fragment component to this, so the component must implement it.
 */
public interface RegularRideInjector {
  void injectFragment(RegularRideFragment fragment);
}
