/*
 * Static setters that write a ResetPasswordFragment field directly, with no null check. Each call
 * overwrites the field's previous value.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword;

import app.remoteconfig.SessionStore;

public final class ResetPasswordFragmentInjector {
	public static void injectResetPasswordStep(ResetPasswordFragment instance, ResetPasswordViewModel.AssistedFactory resetPasswordStep) {
		instance.resetPasswordViewModelFactory = resetPasswordStep;
	}

	public static void injectResetPasswordStore(ResetPasswordFragment instance, SessionStore resetPasswordStore) {
		instance.settingsStore = resetPasswordStore;
	}
}
