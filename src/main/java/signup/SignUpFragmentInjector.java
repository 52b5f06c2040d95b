/*
 * Writes the session store straight into SignUpFragment's field, replacing any earlier value
 * without a null check.
 */
package signup;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.signup.SignUpFragment;

import app.remoteconfig.SessionStore;

/**
 * Sets the injected field of SignUpFragment.
 */
public final class SignUpFragmentInjector {
  public static void setSessionStore(SignUpFragment instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }
}
