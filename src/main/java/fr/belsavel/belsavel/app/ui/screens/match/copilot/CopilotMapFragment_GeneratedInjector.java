package fr.belsavel.belsavel.app.ui.screens.match.copilot;

/**
 * Hilt_CopilotMapFragment casts the fragment component to this, so the component must implement it.
 */
public interface CopilotMapFragment_GeneratedInjector {
  void bindCopilotMapFragment(CopilotMapFragment fragment);
}
