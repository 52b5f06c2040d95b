package contactinjection;

import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany.ContactCompanyFragment;

/**
 * Hilt_ContactCompanyFragment casts the fragment component to this, so the component must implement it.
 */
public interface ContactCompanyInjector {
  void inject(ContactCompanyFragment fragment);
}
