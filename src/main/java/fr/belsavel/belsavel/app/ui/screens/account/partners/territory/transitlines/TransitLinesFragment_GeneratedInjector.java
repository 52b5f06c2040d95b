package fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines;

/**
 * Hilt_TransitLinesFragment casts the fragment component to this, so the component must implement it.
 */
public interface TransitLinesFragment_GeneratedInjector {
  void bindTransitLinesFragment(TransitLinesFragment fragment);
}
