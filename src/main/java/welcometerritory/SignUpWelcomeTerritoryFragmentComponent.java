package welcometerritory;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.welcometerritory.SignUpWelcomeTerritoryFragment;

/**
 * Hilt_SignUpWelcomeTerritoryFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpWelcomeTerritoryFragmentComponent {
  void injectSignUpWelcomeTerritoryFragment(SignUpWelcomeTerritoryFragment fragment);
}
