package addressautocompleteinjection;

import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteFragment;

/**
 * Hilt_AddressAutocompleteFragment casts the fragment component to this, so the component must implement it.
 */
public interface AddressAutocompleteFragmentComponent {
  void inject(AddressAutocompleteFragment fragment);
}
