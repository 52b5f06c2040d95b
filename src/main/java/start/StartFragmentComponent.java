package start;

import fr.belsavel.belsavel.app.ui.screens.onboarding.start.StartFragment;

/**
 * Hilt_StartFragment casts the fragment component to this, so the component must implement it.
 */
public interface StartFragmentComponent {
  void injectStartFragment(StartFragment fragment);
}
