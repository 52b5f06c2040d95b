package fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory;

/**
 * Sets the injected fields of InstantRideAddressHistoryFragment, one setter per field. No null check is made.
 */
public final class InstantRideAddressHistoryFragmentInjector {
  public static void injectViewModelFactory(InstantRideAddressHistoryFragment instance, InstantRideAddressHistoryViewModel.AssistedFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
