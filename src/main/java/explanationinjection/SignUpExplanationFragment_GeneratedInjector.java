package explanationinjection;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.explanation.SignUpExplanationFragment;

/**
 * Hilt_SignUpExplanationFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpExplanationFragment_GeneratedInjector {
  void injectSignUpExplanationFragment(SignUpExplanationFragment fragment);
}
