package fr.belsavel.belsavel.app.ui.screens.hub.maaspromotion;

/**
 * Hilt_MaaSPromotionFragment casts the fragment component to this, so the component must implement it.
 */
public interface MaaSPromotionFragment_GeneratedInjector {
  void bindMaaSPromotionFragment(MaaSPromotionFragment fragment);
}
