package slotmachineentry;

import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineFragment;

/**
 * Hilt_SlotMachineFragment casts the fragment component to this, so the component must implement it.
 */
public interface SlotMachineFragmentEntryPoint {
  void injectSlotMachineFragment(SlotMachineFragment fragment);
}
