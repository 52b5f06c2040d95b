/*
 * Contract the fragment casts its generated component to, so that the component can fill its
 * dependencies.
 */
package fr.belsavel.belsavel.app.ui.screens.account.challenge;

public interface ChallengeDetailsInjector {
  void inject(ChallengeDetailsFragment fragment);
}
