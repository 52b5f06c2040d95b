package publicprofileinjection;

import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileFragment;

/**
 * Hilt_PublicProfileFragment casts the fragment component to this, so the component must implement it.
 */
public interface PublicProfileFragment_GeneratedInjector {
  void injectPublicProfileFragment(PublicProfileFragment fragment);
}
