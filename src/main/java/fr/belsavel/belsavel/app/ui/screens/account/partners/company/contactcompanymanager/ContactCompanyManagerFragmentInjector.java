package fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager;

/**
 * Sets the injected fields of ContactCompanyManagerFragment, one setter per field. No null check is made.
 */
public final class ContactCompanyManagerFragmentInjector {
  public static void injectMViewModel(ContactCompanyManagerFragment instance, ContactCompanyManagerViewModel.Factory contactCompanyManagerViewModelFactory) {
    instance.contactCompanyManagerViewModelFactory = contactCompanyManagerViewModelFactory;
  }
}
