package fr.belsavel.belsavel.app.ui.screens.match.blacklist;

import app.data.UserRepository;

/**
 * Sets the injected field of BlacklistConfirmActivity. No null check is made.
 */
public final class BlacklistConfirmActivityInjector {
  public static void injectUserRepository(BlacklistConfirmActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
