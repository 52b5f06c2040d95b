package app.contactvalidation;

import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatecontactinfo.ValidateContactInfoFragment;

/**
 * Hilt_ValidateContactInfoFragment casts the fragment component to this, so the component must implement it.
 */
public interface ValidateContactInfoComponent {
  void injectValidateContactInfoFragment(ValidateContactInfoFragment fragment);
}
