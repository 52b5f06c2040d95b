package fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines;

/**
 * Sets the injected fields of TransitLinesFragment, one setter per field. No null check is made.
 */
public final class TransitLinesFragmentInjector {
  public static void injectMViewModel(TransitLinesFragment instance, TransitLinesViewModel.AssistedFactory transitLinesViewModelFactory) {
    instance.transitLinesViewModelFactory = transitLinesViewModelFactory;
  }
}
