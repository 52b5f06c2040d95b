package fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result;

import analytics.ImageManager;

/**
 * Writes SlotMachineResultFragment's navigator and callbacks fields directly; arguments are stored
 * unchecked.
 */
public final class SlotMachineResultFragmentInjector {
  public static void injectNavigator(SlotMachineResultFragment fragment, ImageManager navigator) {
    fragment.navigator = navigator;
  }

  public static void injectCallbacks(SlotMachineResultFragment fragment, SlotMachineResultViewModel.AssistedFactory callbacks) {
    fragment.callbacks = callbacks;
  }
}
