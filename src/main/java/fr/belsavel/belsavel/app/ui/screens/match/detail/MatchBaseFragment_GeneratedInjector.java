package fr.belsavel.belsavel.app.ui.screens.match.detail;

/**
 * MatchBaseFragment casts its fragment component to this to inject itself, so the component must
 * implement it.
 */
public interface MatchBaseFragment_GeneratedInjector {
  void bindMatchBaseFragment(MatchBaseFragment matchBaseFragment);
}
