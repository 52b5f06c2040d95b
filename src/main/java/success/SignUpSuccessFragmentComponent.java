package success;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success.SignUpSuccessFragment;

/**
 * Hilt_SignUpSuccessFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpSuccessFragmentComponent {
  void injectSignUpSuccessFragment(SignUpSuccessFragment fragment);
}
