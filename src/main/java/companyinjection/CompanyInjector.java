package companyinjection;

import fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyFragment;

/**
 * Hilt_CompanyFragment casts the fragment component to this, so the component must implement it.
 */
public interface CompanyInjector {
  void inject(CompanyFragment fragment);
}
