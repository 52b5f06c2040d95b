/*
 * Sets a fragment's favoriteTrackViewModelFactory field to the given factory, as a static
 * field-injection helper.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack;

public final class FavoriteTrackInjector {
  public static void injectTicketCheckerStep(FavoriteTrackFragment instance, FavoriteTrackViewModel.Factory ticketCheckerStep) {
    instance.favoriteTrackViewModelFactory = ticketCheckerStep;
  }
}
