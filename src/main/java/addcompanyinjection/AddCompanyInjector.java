package addcompanyinjection;

import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyFragment;

/**
 * Hilt_AddCompanyFragment casts the fragment component to this, so the component must implement it.
 */
public interface AddCompanyInjector {
  void inject(AddCompanyFragment fragment);
}
