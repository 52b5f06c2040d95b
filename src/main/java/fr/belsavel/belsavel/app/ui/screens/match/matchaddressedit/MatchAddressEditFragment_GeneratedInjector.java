package fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit;

/**
 * Hilt_MatchAddressEditFragment casts the fragment component to this, so the component must implement it.
 */
public interface MatchAddressEditFragment_GeneratedInjector {
  void injectMatchAddressEditFragment(MatchAddressEditFragment fragment);
}
