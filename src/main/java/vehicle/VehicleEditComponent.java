package vehicle;

import fr.belsavel.belsavel.app.ui.screens.account.vehicle.vehicleedit.VehicleEditFragment;

/**
 * Hilt_VehicleEditFragment casts the fragment component to this, so the component must implement it.
 */
public interface VehicleEditComponent {
  void injectVehicleEditFragment(VehicleEditFragment fragment);
}
