package fr.belsavel.belsavel.app.ui.screens.match.blacklist;

/**
 * BlacklistConfirmActivity casts its activity component to this to inject itself, so the
 * component must implement it.
 */
public interface BlacklistConfirmActivity_GeneratedInjector {
  void injectBlacklistConfirmActivity(BlacklistConfirmActivity blacklistConfirmActivity);
}
