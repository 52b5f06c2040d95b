package identitydocuments;

import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments.ValidateIdentityDocumentsFragment;

/**
 * Hilt_ValidateIdentityDocumentsFragment casts the fragment component to this, so the component must implement it.
 */
public interface ValidateIdentityDocumentsComponent {
  void injectValidateIdentityDocumentsFragment(ValidateIdentityDocumentsFragment fragment);
}
