package fr.belsavel.belsavel.app.ui.screens.match.detail;

/**
 * MatchValidatedFragment casts its fragment component to this to inject itself, so the component
 * must implement it.
 */
public interface MatchValidatedFragment_GeneratedInjector {
  void injectMatchValidatedFragment(MatchValidatedFragment matchValidatedFragment);
}
