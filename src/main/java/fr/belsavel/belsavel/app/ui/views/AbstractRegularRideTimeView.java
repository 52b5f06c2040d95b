/*
 * Injects RegularRideTimeView through Hilt from its constructor, which takes only a Context and
 * passes no attribute set to LinearLayout. injectIfNecessary reaches RegularRideTimeViewComponent
 * through generatedComponent and the lazily made ViewComponentManager.
 */
package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractRegularRideTimeView extends LinearLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  AbstractRegularRideTimeView(Context context) {
    super(context);
    // The edit-mode check keeps layout-editor previews from reaching the component.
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
      // One-shot flag, also checked if a subclass calls injectIfNecessary again.
      injected = true;
      ((RegularRideTimeViewComponent) generatedComponent()).injectRegularRideTimeView(((RegularRideTimeView) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
