package profilepictureinjection;

import fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture.ProfilePictureFragment;

/**
 * Hilt_ProfilePictureFragment casts the fragment component to this, so the component must implement it.
 */
public interface ProfilePictureFragment_GeneratedInjector {
  void injectProfilePictureFragment(ProfilePictureFragment fragment);
}
