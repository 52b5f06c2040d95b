package ibaninjection;

import fr.belsavel.belsavel.app.ui.screens.account.payment.iban.IbanFragment;

/**
 * Hilt_IbanFragment casts the fragment component to this, so the component must implement it.
 */
public interface IbanFragmentComponent {
  void inject(IbanFragment fragment);
}
