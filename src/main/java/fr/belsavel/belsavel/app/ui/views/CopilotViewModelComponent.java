/*
 * Cast target of AbstractCopilotViewModel's component, used to inject a CopilotViewModel.
 */
package fr.belsavel.belsavel.app.ui.views;

public interface CopilotViewModelComponent {
  void injectCopilotViewModel(CopilotViewModel view);
}
