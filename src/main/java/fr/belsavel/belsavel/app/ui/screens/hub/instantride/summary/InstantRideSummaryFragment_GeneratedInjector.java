package fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary;

/**
 * Hilt_InstantRideSummaryFragment casts the fragment component to this, so the component must implement it.
 */
public interface InstantRideSummaryFragment_GeneratedInjector {
  void bindInstantRideSummaryFragment(InstantRideSummaryFragment fragment);
}
