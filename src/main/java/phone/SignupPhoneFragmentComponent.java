package phone;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneFragment;

/**
 * Hilt_SignupPhoneFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignupPhoneFragmentComponent {
  void injectSignupPhoneFragment(SignupPhoneFragment fragment);
}
