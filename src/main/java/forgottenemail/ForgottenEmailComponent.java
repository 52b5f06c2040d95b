package forgottenemail;

import fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenemail.ForgottenEmailFragment;

/**
 * Hilt_ForgottenEmailFragment casts the fragment component to this, so the component must implement it.
 */
public interface ForgottenEmailComponent {
  void injectForgottenEmailFragment(ForgottenEmailFragment fragment);
}
