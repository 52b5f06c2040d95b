/*
 * LinearLayout base that injects AccountStatisticView's dependencies from its constructor through
 * Hilt. The constructor calls injectIfNecessary, which reaches the component via
 * generatedComponent. That component comes from a lazily made ViewComponentManager and is cast to
 * AccountStatisticViewComponent.
 */
package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractAccountStatisticView extends LinearLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  AbstractAccountStatisticView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Skipped in the layout editor preview, where isInEditMode is true, so the view renders there
    // without injected fields.
    if (!this.isInEditMode())
      injectIfNecessary();
  }

  public final ViewComponentManager componentManager() {
    // Created on first use and cached, so every generatedComponent call goes through the same
    // manager.
    if (componentManager == null)
      componentManager = createComponentManager();
    return componentManager;
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((AccountStatisticViewComponent) generatedComponent()).injectAccountStatisticView(((AccountStatisticView) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
