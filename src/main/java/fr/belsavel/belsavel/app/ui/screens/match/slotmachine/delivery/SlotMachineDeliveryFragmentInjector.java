package fr.belsavel.belsavel.app.ui.screens.match.slotmachine.delivery;

/**
 * Assigns the injected callbacks straight to the fragment field, null included.
 */
public final class SlotMachineDeliveryFragmentInjector {
  public static void injectCallbacks(SlotMachineDeliveryFragment fragment, SlotMachineDeliveryViewModel.TicketCheckerStep callbacks) {
    fragment.callbacks = callbacks;
  }
}
