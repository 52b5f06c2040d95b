package fr.belsavel.belsavel.app.ui.screens.match.copilot;

/**
 * Hilt_CopilotFragment casts the fragment component to this, so the component must implement it.
 */
public interface CopilotFragment_GeneratedInjector {
  void bindCopilotFragment(CopilotFragment fragment);
}
