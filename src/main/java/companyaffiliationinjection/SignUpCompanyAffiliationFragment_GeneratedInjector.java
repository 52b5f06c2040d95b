package companyaffiliationinjection;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.companyaffiliation.SignUpCompanyAffiliationFragment;

/**
 * Hilt_SignUpCompanyAffiliationFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpCompanyAffiliationFragment_GeneratedInjector {
  void injectSignUpCompanyAffiliationFragment(SignUpCompanyAffiliationFragment fragment);
}
