/*
 * Writes the two assisted view-model factories straight into an AddressAutocompleteFragment's
 * fields, so those fields must be visible within this package. The setters are independent: call
 * order does not matter, and calling one again overwrites the earlier factory.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete;

import app.address.search.AddressAutocompleteWithPoiViewModel;
import app.address.search.AddressAutocompleteViewModel;

/**
 * Sets the injected fields of AddressAutocompleteFragment, one setter per field. No null check is made.
 */
public final class AddressAutocompleteInjector {
  public static void setWithPoiViewModelFactory(AddressAutocompleteFragment instance, AddressAutocompleteWithPoiViewModel.AssistedFactory addressAutocompleteWithPoiViewModelFactory) {
    instance.addressAutocompleteWithPoiViewModelFactory = addressAutocompleteWithPoiViewModelFactory;
  }

  public static void setViewModelFactory(AddressAutocompleteFragment instance, AddressAutocompleteViewModel.AssistedFactory addressAutocompleteViewModelFactory) {
    instance.addressAutocompleteViewModelFactory = addressAutocompleteViewModelFactory;
  }
}
