package regularridehours;

import fr.belsavel.belsavel.app.ui.screens.account.regularride.hours.RegularRideHoursFragment;

/**
 * Hilt_RegularRideHoursFragment casts the fragment component to this, so the component must implement it.
 */
public interface RegularRideHoursComponent {
  void inject(RegularRideHoursFragment fragment);
}
