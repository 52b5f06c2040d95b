package fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword;

import app.remoteconfig.SessionStore;

/**
 * Writes fields directly, so resetPasswordStep and sessionStore must not be private.
 */
public final class ResetPasswordFragmentInjector {
	public static void injectResetPasswordStep(ResetPasswordFragment instance, ApiClient.ResetPasswordStep resetPasswordStep) {
		instance.resetPasswordStep = resetPasswordStep;
	}

	public static void injectResetPasswordStore(ResetPasswordFragment instance, SessionStore resetPasswordStore) {
		instance.sessionStore = resetPasswordStore;
	}
}
