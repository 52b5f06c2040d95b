package fr.belsavel.belsavel.app.ui.screens.hub.instantride.selectinterest;

/**
 * Hilt_InstantRideSelectInterestFragment casts the fragment component to this, so the component must implement it.
 */
public interface InstantRideSelectInterestFragment_GeneratedInjector {
  void bindInstantRideSelectInterestFragment(InstantRideSelectInterestFragment fragment);
}
