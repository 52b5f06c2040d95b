package signup;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.signup.SignUpFragment;

/**
 * Hilt_SignUpFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpFragmentComponent {
  void injectSignUpFragment(SignUpFragment fragment);
}
