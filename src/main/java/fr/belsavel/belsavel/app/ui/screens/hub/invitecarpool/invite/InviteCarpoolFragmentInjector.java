/*
 * Static setters, each writing one dependency straight into an InviteCarpoolFragment field, so
 * those fields must not be private; two of them hold view model factories of different kinds.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite;

import analytics.ImageManager;
import app.date.DateUtils;

/**
 * Sets the injected fields of InviteCarpoolFragment, one setter per field. No null check is made.
 */
public final class InviteCarpoolFragmentInjector {
  /**
   * Holds the Factory whose create needs a RideBean, used for choosing a carpooler to invite to an
   * existing ride.
   */
  public static void setMatchInviteSelectCarpoolerViewModelFactory(InviteCarpoolFragment instance, MatchInviteSelectCarpoolerViewModel.Factory matchInviteSelectCarpoolerViewModelFactory) {
    instance.matchInviteSelectCarpoolerViewModelFactory = matchInviteSelectCarpoolerViewModelFactory;
  }

  /**
   * Takes an AssistedFactory, a separate type from the Factory set above.
   */
  public static void setInstantRideSelectCarpoolerViewModelFactory(InviteCarpoolFragment instance, InstantRideSelectCarpoolerViewModel.AssistedFactory instantRideSelectCarpoolerViewModelFactory) {
    instance.instantRideSelectCarpoolerViewModelFactory = instantRideSelectCarpoolerViewModelFactory;
  }

  public static void setDateUtils(InviteCarpoolFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  public static void setImageManager(InviteCarpoolFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}
