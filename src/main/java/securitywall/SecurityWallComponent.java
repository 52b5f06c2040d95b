package securitywall;

import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallFragment;

/**
 * Hilt_SecurityWallFragment casts the fragment component to this, so the component must implement it.
 */
public interface SecurityWallComponent {
  void injectSecurityWallFragment(SecurityWallFragment fragment);
}
