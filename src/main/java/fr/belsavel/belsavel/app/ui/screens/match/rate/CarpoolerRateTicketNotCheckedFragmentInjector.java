/*
 * Static setter that stores a RateViewModel.AssistedFactory into the fragment's stateHolder field,
 * replacing any earlier value.
 */
package fr.belsavel.belsavel.app.ui.screens.match.rate;

public final class CarpoolerRateTicketNotCheckedFragmentInjector {
  public static void injectStateHolder(CarpoolerRateTicketNotCheckedFragment fragment, RateViewModel.AssistedFactory stateHolder) {
    fragment.stateHolder = stateHolder;
  }
}
