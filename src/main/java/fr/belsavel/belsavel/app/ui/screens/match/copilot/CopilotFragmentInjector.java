/*
 * Each setter overwrites its field on every call, so a later call replaces an earlier value.
 */
package fr.belsavel.belsavel.app.ui.screens.match.copilot;

import analytics.ImageManager;
import app.remoteconfig.SettingsStore;
import app.features.FeatureFlags;

/**
 * Sets the injected fields of CopilotFragment, one setter per field. No null check is made.
 */
public final class CopilotFragmentInjector {
  public static void injectMImageManager(CopilotFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectSettingsStorage(CopilotFragment instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }

  /**
   * Stores the FeatureFlags argument in the reviewManagerUtils field.
   */
  public static void injectFeatureFlag(CopilotFragment instance, FeatureFlags reviewManagerUtils) {
    instance.reviewManagerUtils = reviewManagerUtils;
  }

  /**
   * Stores the factory only; no CopilotViewModel is created here.
   */
  public static void injectViewModel(CopilotFragment instance, CopilotViewModel.AssistedFactory copilotViewModelFactory) {
    instance.copilotViewModelFactory = copilotViewModelFactory;
  }
}
