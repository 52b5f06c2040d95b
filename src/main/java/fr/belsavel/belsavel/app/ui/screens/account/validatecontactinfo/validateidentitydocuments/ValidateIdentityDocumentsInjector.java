/*
 * Static setter that stores the given assisted view-model factory directly into the fragment's
 * viewModelFactory field, with no checks.
 */
package fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments;

/** Assigns injected dependencies to the fragment's fields. */
public final class ValidateIdentityDocumentsInjector {
  public static void injectViewModelFactory(ValidateIdentityDocumentsFragment instance,
      ValidateIdentityDocumentsViewModel.AssistedFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
