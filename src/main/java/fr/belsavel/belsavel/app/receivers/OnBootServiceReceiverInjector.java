package fr.belsavel.belsavel.app.receivers;

import app.remoteconfig.SessionStore;

/**
 * Sets the injected field of OnBootServiceReceiver. No null check is made.
 */
public final class OnBootServiceReceiverInjector {
  public static void injectSessionStore(OnBootServiceReceiver instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }
}
