package hoursinjection;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours.SignUpHoursFragment;

/**
 * Hilt_SignUpHoursFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpHoursFragment_GeneratedInjector {
  void injectSignUpHoursFragment(SignUpHoursFragment fragment);
}
