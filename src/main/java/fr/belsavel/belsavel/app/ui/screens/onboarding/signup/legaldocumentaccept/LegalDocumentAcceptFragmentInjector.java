/*
 * One static setter that places a dependency into SignUpLegalDocumentAcceptFragment.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept;

// Sets the injected field of SignUpLegalDocumentAcceptFragment
public final class LegalDocumentAcceptFragmentInjector {
    /**
     * Stores the given AssistedFactory in the fragment's callback field.
     */
    public static void setCallback(SignUpLegalDocumentAcceptFragment signUpLegalDocumentAcceptFragment, LegalDocumentAcceptViewModel.AssistedFactory ticketCheckerStep) {
        signUpLegalDocumentAcceptFragment.callback = ticketCheckerStep;
    }
}
