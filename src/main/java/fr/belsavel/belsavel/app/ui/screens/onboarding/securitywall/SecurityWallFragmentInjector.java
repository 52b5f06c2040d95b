/*
 * Static setters that copy a supplied dependency into one SecurityWallFragment field. They have no
 * check and no return value, and they overwrite any earlier value.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall;

import app.remoteconfig.SessionStore;

public final class SecurityWallFragmentInjector {
	public static void injectSecurityWallStep(SecurityWallFragment instance, SecurityWallViewModel.AssistedFactory securityWallStep) {
		instance.securityWallStep = securityWallStep;
	}

	public static void injectSecurityWallStore(SecurityWallFragment instance, SessionStore securityWallStore) {
		instance.sessionStore = securityWallStore;
	}
}
