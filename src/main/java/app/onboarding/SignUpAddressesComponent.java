package app.onboarding;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses.SignUpAddressesFragment;

/**
 * Hilt_SignUpAddressesFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpAddressesComponent {
  void injectSignUpAddressesFragment(SignUpAddressesFragment fragment);
}
