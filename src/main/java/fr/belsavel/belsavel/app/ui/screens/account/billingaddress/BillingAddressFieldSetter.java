/*
 * Assigns the given assisted view-model factory to BillingAddressFragment's
 * billingAddressViewModelFactory field, overwriting any earlier value.
 */
package fr.belsavel.belsavel.app.ui.screens.account.billingaddress;

public final class BillingAddressFieldSetter {
  public static void injectViewModelFactory(BillingAddressFragment instance,
      BillingAddressViewModel.AssistedFactory viewModelFactory) {
    instance.billingAddressViewModelFactory = viewModelFactory;
  }
}
