/*
 * Lets ImageLayoutView receive Hilt-injected fields as soon as it is constructed from a context
 * and an attribute set. The view acts as a GeneratedComponentManagerHolder: generatedComponent
 * goes through a cached ViewComponentManager. injectIfNecessary casts that component to
 * ImageLayoutViewComponent to inject this.
 */
package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractImageLayoutView extends LinearLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  AbstractImageLayoutView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!this.isInEditMode())
      injectIfNecessary();
  }

  public final ViewComponentManager componentManager() {
    if (componentManager == null)
      componentManager = createComponentManager();
    return componentManager;
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void injectIfNecessary() {
    if (!injected) {
      // The casts fail with ClassCastException unless the component implements
      // ImageLayoutViewComponent and this is an ImageLayoutView.
      injected = true;
      ((ImageLayoutViewComponent) generatedComponent()).injectImageLayoutView(((ImageLayoutView) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
