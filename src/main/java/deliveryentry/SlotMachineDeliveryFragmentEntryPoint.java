package deliveryentry;

import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.delivery.SlotMachineDeliveryFragment;

/**
 * Hilt_SlotMachineDeliveryFragment casts the fragment component to this, so the component must implement it.
 */
public interface SlotMachineDeliveryFragmentEntryPoint {
  void injectSlotMachineDeliveryFragment(SlotMachineDeliveryFragment fragment);
}
