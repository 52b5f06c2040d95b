package verification;

import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatemailphone.ValidateMailPhoneFragment;

/**
 * Hilt_ValidateMailPhoneFragment casts the fragment component to this, so the component must implement it.
 */
public interface ValidateMailPhoneComponent {
  void injectValidateMailPhoneFragment(ValidateMailPhoneFragment fragment);
}
