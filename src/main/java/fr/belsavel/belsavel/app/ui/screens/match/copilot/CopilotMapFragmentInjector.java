package fr.belsavel.belsavel.app.ui.screens.match.copilot;

/**
 * Sets the injected fields of CopilotMapFragment, one setter per field. No null check is made.
 */
public final class CopilotMapFragmentInjector {
  public static void injectViewModel(CopilotMapFragment instance, CopilotViewModel.AssistedFactory copilotViewModelFactory) {
    instance.copilotViewModelFactory = copilotViewModelFactory;
  }
}
