package fr.belsavel.belsavel.app.ui.screens.account.billingaddress;

/**
 * Sets the injected fields of BillingAddressFragment, one setter per field. No null check is made.
 */
public final class BillingAddressFragmentInjector {
  public static void injectBillingAddressViewModelFactory(BillingAddressFragment instance, BillingAddressViewModel.AssistedFactory billingAddressViewModelFactory) {
    instance.billingAddressViewModelFactory = billingAddressViewModelFactory;
  }
}
