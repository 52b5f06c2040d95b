package fr.belsavel.belsavel.app.ui.screens.hub.hub;

/**
 * Hilt_HubFragment casts the fragment component to this, so the component must implement it.
 */
public interface HubFragment_GeneratedInjector {
  void bindHubFragment(HubFragment fragment);
}
