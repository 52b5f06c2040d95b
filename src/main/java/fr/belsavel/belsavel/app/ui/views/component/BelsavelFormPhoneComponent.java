package fr.belsavel.belsavel.app.ui.views.component;

/**
 * AbstractBelsavelFormPhone casts its view component to this, so the component must implement it.
 */
public interface BelsavelFormPhoneComponent {
  void injectIntoBelsavelFormPhone(BelsavelFormPhone belsavelFormPhone);
}
