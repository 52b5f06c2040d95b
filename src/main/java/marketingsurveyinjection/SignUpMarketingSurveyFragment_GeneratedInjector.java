package marketingsurveyinjection;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.marketingsurvey.SignUpMarketingSurveyFragment;

/**
 * Hilt_SignUpMarketingSurveyFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpMarketingSurveyFragment_GeneratedInjector {
  void injectSignUpMarketingSurveyFragment(SignUpMarketingSurveyFragment fragment);
}
