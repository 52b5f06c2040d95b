package rateentry;

import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateTicketNotCheckedFragment;

/**
 * Hilt_CarpoolerRateTicketNotCheckedFragment casts the fragment component to this, so the component must implement it.
 */
public interface CarpoolerRateTicketNotCheckedFragmentEntryPoint {
  void injectCarpoolerRateTicketNotCheckedFragment(CarpoolerRateTicketNotCheckedFragment fragment);
}
