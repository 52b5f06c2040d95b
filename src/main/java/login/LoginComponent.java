package login;

import fr.belsavel.belsavel.app.ui.screens.onboarding.login.login.LoginFragment;

/**
 * Hilt_LoginFragment casts the fragment component to this, so the component must implement it.
 */
public interface LoginComponent {
  void injectLoginFragment(LoginFragment fragment);
}
