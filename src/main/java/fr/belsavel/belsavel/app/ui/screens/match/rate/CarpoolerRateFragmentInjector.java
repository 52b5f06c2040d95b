/*
 * Static setters that store a RateViewModel.AssistedFactory, an ImageManager and a FeatureFlags
 * into CarpoolerRateFragment's stateHolder, navigator and repository fields; each call overwrites
 * the field and performs no null check.
 */
package fr.belsavel.belsavel.app.ui.screens.match.rate;

import analytics.ImageManager;

import app.features.FeatureFlags;

public final class CarpoolerRateFragmentInjector {
  public static void injectStateHolder(CarpoolerRateFragment fragment, RateViewModel.AssistedFactory stateHolder) {
    fragment.stateHolder = stateHolder;
  }

  public static void injectNavigator(CarpoolerRateFragment fragment, ImageManager navigator) {
    fragment.navigator = navigator;
  }

  public static void injectRepository(CarpoolerRateFragment fragment, FeatureFlags repository) {
    fragment.repository = repository;
  }
}
