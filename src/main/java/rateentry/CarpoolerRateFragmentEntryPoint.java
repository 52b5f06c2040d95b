package rateentry;

import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateFragment;

/**
 * Hilt_CarpoolerRateFragment casts the fragment component to this, so the component must implement it.
 */
public interface CarpoolerRateFragmentEntryPoint {
  void injectCarpoolerRateFragment(CarpoolerRateFragment fragment);
}
