package fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit;

/**
 * Hilt_PrepareRideEditFragment casts the fragment component to this, so the component must implement it.
 */
public interface PrepareRideEditFragment_GeneratedInjector {
  void bindPrepareRideEditFragment(PrepareRideEditFragment fragment);
}
