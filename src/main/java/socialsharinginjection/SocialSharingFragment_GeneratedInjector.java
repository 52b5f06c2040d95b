package socialsharinginjection;

import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingFragment;

/**
 * Hilt_SocialSharingFragment casts the fragment component to this, so the component must implement it.
 */
public interface SocialSharingFragment_GeneratedInjector {
  void injectSocialSharingFragment(SocialSharingFragment fragment);
}
