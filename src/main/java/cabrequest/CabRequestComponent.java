package cabrequest;

import fr.belsavel.belsavel.app.ui.screens.cab.request.CabRequestFragment;

/**
 * Hilt_CabRequestFragment casts the fragment component to this, so the component must implement it.
 */
public interface CabRequestComponent {
  void injectCabRequestFragment(CabRequestFragment fragment);
}
