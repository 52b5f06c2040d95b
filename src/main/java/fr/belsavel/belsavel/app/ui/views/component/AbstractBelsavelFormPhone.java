package fr.belsavel.belsavel.app.ui.views.component;

import android.content.Context;
import android.util.AttributeSet;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of BelsavelFormPhone: injects the field's members in the constructor, before the
 * subclass's own initialisers and init block run (its init block reads them).
 */
public abstract class AbstractBelsavelFormPhone extends BelsavelFormField implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  AbstractBelsavelFormPhone(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Nothing is injected in edit mode.
    if (!this.isInEditMode())
      injectIfNecessary();
  }

  public final ViewComponentManager componentManager() {
    if (componentManager == null)
      componentManager = new ViewComponentManager(this, false);
    return componentManager;
  }

  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((BelsavelFormPhoneComponent) generatedComponent()).injectIntoBelsavelFormPhone(((BelsavelFormPhone) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
