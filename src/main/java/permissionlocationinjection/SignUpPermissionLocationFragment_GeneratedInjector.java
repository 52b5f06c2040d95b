package permissionlocationinjection;

import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionlocation.SignUpPermissionLocationFragment;

/**
 * Hilt_SignUpPermissionLocationFragment casts the fragment component to this, so the component must implement it.
 */
public interface SignUpPermissionLocationFragment_GeneratedInjector {
  void injectSignUpPermissionLocationFragment(SignUpPermissionLocationFragment fragment);
}
