package interestinjection;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.interest.InterestFragment;

/**
 * Hilt_InterestFragment casts the fragment component to this, so the component must implement it.
 */
public interface InterestFragment_GeneratedInjector {
  void injectInterestFragment(InterestFragment fragment);
}
