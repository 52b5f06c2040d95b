package fr.belsavel.belsavel.app.ui.screens.account.challenge;

/**
 * HiltChallengeDetailsActivity casts the activity component to this, so the component must implement it.
 */
public interface ChallengeDetailsActivityInjector {
  void inject(ChallengeDetailsActivity activity);
}
