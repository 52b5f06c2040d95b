package regularrideaddresses;

import fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.RegularRideAddressesFragment;

/**
 * Hilt_RegularRideAddressesFragment casts the fragment component to this, so the component must implement it.
 */
public interface RegularRideAddressesComponent {
  void inject(RegularRideAddressesFragment fragment);
}
