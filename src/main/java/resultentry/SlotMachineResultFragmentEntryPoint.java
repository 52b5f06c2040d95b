package resultentry;

import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultFragment;

/**
 * Hilt_SlotMachineResultFragment casts the fragment component to this, so the component must implement it.
 */
public interface SlotMachineResultFragmentEntryPoint {
  void injectSlotMachineResultFragment(SlotMachineResultFragment fragment);
}
