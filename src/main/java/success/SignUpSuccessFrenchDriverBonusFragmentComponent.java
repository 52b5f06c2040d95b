package success;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success.SignUpSuccessFrenchDriverBonusFragment;

/**
 * Hilt_SignUpSuccessFrenchDriverBonusFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpSuccessFrenchDriverBonusFragmentComponent {
  void injectSignUpSuccessFrenchDriverBonusFragment(SignUpSuccessFrenchDriverBonusFragment fragment);
}
