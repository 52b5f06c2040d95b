package resetpassword;

import fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordFragment;

/**
 * Hilt_ResetPasswordFragment casts the fragment component to this, so the component must implement it.
 */
public interface ResetPasswordComponent {
  void injectResetPasswordFragment(ResetPasswordFragment fragment);
}
