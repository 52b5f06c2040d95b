package billingaddress;

import fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressFragment;

/**
 * Hilt_BillingAddressFragment casts the fragment component to this, so the component must implement it.
 */
public interface BillingAddressComponent {
  void injectBillingAddressFragment(BillingAddressFragment fragment);
}
