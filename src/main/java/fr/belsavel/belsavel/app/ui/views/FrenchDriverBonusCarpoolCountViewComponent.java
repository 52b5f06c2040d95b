/*
 * AbstractFrenchDriverBonusCarpoolCountView casts its component to this type to inject the view.
 */
package fr.belsavel.belsavel.app.ui.views;

public interface FrenchDriverBonusCarpoolCountViewComponent {
  void injectFrenchDriverBonusCarpoolCountView(FrenchDriverBonusCarpoolCountView view);
}
