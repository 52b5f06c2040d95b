package fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit;

/**
 * Sets the injected fields of MatchAddressEditFragment, one setter per field. No null check is made.
 */
public final class MatchAddressEditFragmentInjector {
  public static void injectViewModelFactory(MatchAddressEditFragment instance, MatchAddressEditViewModel.AssistedFactory matchAddressEditViewModelFactory) {
    instance.matchAddressEditViewModelFactory = matchAddressEditViewModelFactory;
  }
}
