package fr.belsavel.belsavel.app.ui.screens.hub.rideedit;

/**
 * Hilt_RideEditFragment casts the fragment component to this, so the component must implement it.
 */
public interface RideEditFragment_GeneratedInjector {
  void bindRideEditFragment(RideEditFragment fragment);
}
