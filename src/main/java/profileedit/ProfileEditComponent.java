package profileedit;

import fr.belsavel.belsavel.app.ui.screens.account.profileedit.ProfileEditFragment;

/**
 * Hilt_ProfileEditFragment casts the fragment component to this, so the component must implement it.
 */
public interface ProfileEditComponent {
  void inject(ProfileEditFragment fragment);
}
