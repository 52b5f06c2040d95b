package app.dialog;

/**
 * BaseDialogFragment casts the fragment component to this, so the component must implement it.
 */
public interface DialogInjector {
  void bindRideDetailsDialog(RideDetailsDialog rideDetailsDialog);

  void bindMobilityPackageDialogFragment(MobilityPackageDialogFragment mobilityPackageDialogFragment);

  void bindProfilePictureDialog(ProfilePictureDialog profilePictureDialog);

  void bindMatchTimeDialog(MatchTimeDialog matchTimeDialog);

  void bindPriceDialog(PriceDialog priceDialog);

  void bindTimeSelectorDialog(timeselector.TimeSelectorDialog timeSelectorDialog);
}
