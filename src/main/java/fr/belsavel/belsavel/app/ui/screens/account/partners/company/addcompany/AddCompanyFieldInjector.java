/*
 * Lets the injector store an AddCompanyViewModel assisted factory in a fragment's viewState field.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany;

public final class AddCompanyFieldInjector {
  public static void injectViewState(AddCompanyFragment instance, AddCompanyViewModel.AssistedFactory viewState) {
    instance.viewState = viewState;
  }
}
