/*
 * AbstractImageLayoutView casts its component to this type to inject an ImageLayoutView.
 */
package fr.belsavel.belsavel.app.ui.views;

public interface ImageLayoutViewComponent {
  void injectImageLayoutView(ImageLayoutView view);
}
