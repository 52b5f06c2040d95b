package fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany;

/**
 * Hilt_VerifyCompanyFragment casts the fragment component to this, so the component must implement it.
 */
public interface VerifyCompanyFragment_GeneratedInjector {
  void bindVerifyCompanyFragment(VerifyCompanyFragment fragment);
}
