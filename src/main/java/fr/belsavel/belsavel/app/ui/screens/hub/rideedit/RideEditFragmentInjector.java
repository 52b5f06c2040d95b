package fr.belsavel.belsavel.app.ui.screens.hub.rideedit;

import app.date.DateUtils;

/**
 * Sets the injected fields of RideEditFragment, one setter per field. No null check is made.
 */
public final class RideEditFragmentInjector {
  public static void injectDateUtils(RideEditFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  public static void injectViewModelFactory(RideEditFragment instance, RideEditViewModel.AssistedFactory rideEditViewModelFactory) {
    instance.rideEditViewModelFactory = rideEditViewModelFactory;
  }
}
