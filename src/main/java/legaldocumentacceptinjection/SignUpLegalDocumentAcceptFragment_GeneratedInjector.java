package legaldocumentacceptinjection;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignUpLegalDocumentAcceptFragment;

/**
 * Hilt_SignUpLegalDocumentAcceptFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpLegalDocumentAcceptFragment_GeneratedInjector {
  void injectSignUpLegalDocumentAcceptFragment(SignUpLegalDocumentAcceptFragment fragment);
}
