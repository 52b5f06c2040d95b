package forgottenpassword;

import fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenpassword.ForgottenPasswordFragment;

/**
 * Hilt_ForgottenPasswordFragment casts the fragment component to this, so the component must implement it.
 */
public interface ForgottenPasswordComponent {
  void injectForgottenPasswordFragment(ForgottenPasswordFragment fragment);
}
