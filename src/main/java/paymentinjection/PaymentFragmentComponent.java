package paymentinjection;

import fr.belsavel.belsavel.app.ui.screens.account.payment.payment.PaymentFragment;

/**
 * Hilt_PaymentFragment casts the fragment component to this, so the component must implement it.
 */
public interface PaymentFragmentComponent {
  void inject(PaymentFragment fragment);
}
