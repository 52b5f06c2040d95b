package fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine;

import analytics.ImageManager;

import app.remoteconfig.SettingsStore;

import app.features.FeatureFlags;

/**
 * Writes SlotMachineFragment's injected fields directly; each argument is stored as given, with no
 * null check, and setters are matched to fields by parameter type.
 */
public final class SlotMachineFragmentInjector {
  public static void injectNavigator(SlotMachineFragment fragment, ImageManager imageManager) {
    fragment.imageManager = imageManager;
  }

  public static void injectRepository(SlotMachineFragment fragment, FeatureFlags reviewManagerUtils) {
    fragment.reviewManagerUtils = reviewManagerUtils;
  }

  public static void injectController(SlotMachineFragment fragment, SettingsStore settingsStore) {
    fragment.settingsStore = settingsStore;
  }

  public static void injectCallbacks(SlotMachineFragment fragment, SlotMachineViewModel.TicketCheckerStep slotMachineViewModelFactory) {
    fragment.slotMachineViewModelFactory = slotMachineViewModelFactory;
  }
}
