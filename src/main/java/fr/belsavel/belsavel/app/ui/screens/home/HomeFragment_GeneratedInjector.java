package fr.belsavel.belsavel.app.ui.screens.home;

/**
 * Hilt_HomeFragment casts the fragment component to this, so the component must implement it.
 */
public interface HomeFragment_GeneratedInjector {
  void bindHomeFragment(HomeFragment fragment);
}
