package fr.belsavel.belsavel.app.ui.views.tips;

/**
 * AbstractTipsView casts its component to this, so the component must implement it.
 */
public interface TipsViewComponent {
  void injectIntoTipsView(TipsView tipsView);
}
