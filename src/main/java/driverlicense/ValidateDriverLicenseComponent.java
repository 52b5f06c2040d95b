package driverlicense;

import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatedriverlicense.ValidateDriverLicenseFragment;

/**
 * Hilt_ValidateDriverLicenseFragment casts the fragment component to this, so the component must implement it.
 */
public interface ValidateDriverLicenseComponent {
  void injectValidateDriverLicenseFragment(ValidateDriverLicenseFragment fragment);
}
