package permissionnotification;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification.SignUpPermissionNotificationFragment;

/**
 * Hilt_SignUpPermissionNotificationFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpPermissionNotificationFragmentComponent {
  void injectSignUpPermissionNotificationFragment(SignUpPermissionNotificationFragment fragment);
}
