package fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours;

/**
 * Hilt_InstantRideSelectHoursFragment casts the fragment component to this, so the component must implement it.
 */
public interface InstantRideSelectHoursFragment_GeneratedInjector {
  void bindInstantRideSelectHoursFragment(InstantRideSelectHoursFragment fragment);
}
