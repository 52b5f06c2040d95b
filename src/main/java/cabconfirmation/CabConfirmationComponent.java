package cabconfirmation;

import fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationFragment;

/**
 * Hilt_CabConfirmationFragment casts the fragment component to this, so the component must implement it.
 */
public interface CabConfirmationComponent {
  void injectCabConfirmationFragment(CabConfirmationFragment fragment);
}
