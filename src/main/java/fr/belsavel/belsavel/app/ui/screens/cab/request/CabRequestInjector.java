package fr.belsavel.belsavel.app.ui.screens.cab.request;

/** Assigns injected dependencies to the fragment's fields. */
public final class CabRequestInjector {
  /**
   * Overwrites the field directly, so a null factory is stored as given.
   */
  public static void injectViewModelFactory(CabRequestFragment instance,
      CabRequestViewModel.ViewModelFactoryAssisted viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
