package fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses;

import app.date.DateUtils;

/**
 * Sets the injected fields of RegularRideAddressesFragment, one setter per field. No null check is made.
 */
public final class RegularRideAddressesFragmentInjector {
  public static void injectDateUtils(RegularRideAddressesFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
