package fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit;

/**
 * Sets the injected fields of PrepareRideEditFragment, one setter per field. No null check is made.
 */
public final class PrepareRideEditFragmentInjector {
  public static void injectMViewModel(PrepareRideEditFragment instance, PrepareRideEditViewModel.PrepareRideEditViewModelFactory prepareRideEditViewModelFactory) {
    instance.prepareRideEditViewModelFactory = prepareRideEditViewModelFactory;
  }
}
