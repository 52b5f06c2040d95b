/*
 * Writes the InstantRideAddressAutocompleteViewModel and MatchInviteAddressAutocompleteViewModel
 * factories straight into an AddressAutocompleteCarpoolRequestFragment's fields, so those fields
 * must be visible within this package. Neither setter reads the other field, so they may run in
 * any order, and a second call replaces the earlier factory.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete;

import app.address.search.InstantRideAddressAutocompleteViewModel;
import app.address.search.MatchInviteAddressAutocompleteViewModel;

/**
 * Sets the injected fields of AddressAutocompleteCarpoolRequestFragment, one setter per field. No null check is made.
 */
public final class CarpoolRequestAddressAutocompleteInjector {
  public static void setInstantRideAddressAutocompleteViewModelFactory(AddressAutocompleteCarpoolRequestFragment instance, InstantRideAddressAutocompleteViewModel.AssistedFactory instantRideAddressAutocompleteViewModelFactory) {
    instance.instantRideAddressAutocompleteViewModelFactory = instantRideAddressAutocompleteViewModelFactory;
  }

  public static void setMatchInviteAddressAutocompleteViewModelFactory(AddressAutocompleteCarpoolRequestFragment instance, MatchInviteAddressAutocompleteViewModel.AssistedFactory matchInviteAddressAutocompleteViewModelFactory) {
    instance.matchInviteAddressAutocompleteViewModelFactory = matchInviteAddressAutocompleteViewModelFactory;
  }
}
