package addressautocompleteinjection;

import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteCarpoolRequestFragment;

/**
 * Hilt_AddressAutocompleteCarpoolRequestFragment casts the fragment component to this, so the component must implement it.
 */
public interface AddressAutocompleteCarpoolRequestFragmentComponent {
  void inject(AddressAutocompleteCarpoolRequestFragment fragment);
}
