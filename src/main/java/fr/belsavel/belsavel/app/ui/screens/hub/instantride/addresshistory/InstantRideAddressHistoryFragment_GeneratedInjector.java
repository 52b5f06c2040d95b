package fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory;

/**
 * Hilt_InstantRideAddressHistoryFragment casts the fragment component to this, so the component must implement it.
 */
public interface InstantRideAddressHistoryFragment_GeneratedInjector {
  void bindInstantRideAddressHistoryFragment(InstantRideAddressHistoryFragment fragment);
}
