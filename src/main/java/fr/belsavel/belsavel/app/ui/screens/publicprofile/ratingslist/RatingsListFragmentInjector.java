/*
 * Static setters that store an ImageManager and a RatingsListViewModel.AssistedFactory into
 * RatingsListFragment fields.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist;

import analytics.ImageManager;

public final class RatingsListFragmentInjector {
  public static void injectImageManager(RatingsListFragment fragment, ImageManager imageManager) {
    fragment.imageManager = imageManager;
  }

  /**
   * Stores its argument in viewModelFactory; the method name does not match that field.
   */
  public static void injectTicketCheckerStep(RatingsListFragment fragment,
      RatingsListViewModel.AssistedFactory ticketCheckerStep) {
    fragment.viewModelFactory = ticketCheckerStep;
  }
}
