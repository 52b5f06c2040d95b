package fr.belsavel.belsavel.app.ui.screens;

/**
 * Hilt_BaseCameraFragment casts the fragment component to this, so the component must implement it.
 */
public interface BaseCameraFragment_GeneratedInjector {
  void bindBaseCameraFragment(BaseCameraFragment fragment);
}
