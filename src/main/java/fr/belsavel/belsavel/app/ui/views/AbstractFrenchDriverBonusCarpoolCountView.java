/*
 * Constructor-time Hilt injection base for FrenchDriverBonusCarpoolCountView. The constructor
 * injects unless the view is in edit mode. Injection goes through componentManager, then
 * generatedComponent, then FrenchDriverBonusCarpoolCountViewComponent's inject method with this
 * cast to FrenchDriverBonusCarpoolCountView.
 */
package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractFrenchDriverBonusCarpoolCountView extends LinearLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  AbstractFrenchDriverBonusCarpoolCountView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!this.isInEditMode())
      injectIfNecessary();
  }

  public final ViewComponentManager componentManager() {
    if (componentManager == null)
      componentManager = createComponentManager();
    return componentManager;
  }

  /**
   * Overridable factory that componentManager calls at most once, caching the result.
   */
  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void injectIfNecessary() {
    if (!injected) {
      // Set before injecting, so any further call, from a subclass or elsewhere, does nothing.
      injected = true;
      ((FrenchDriverBonusCarpoolCountViewComponent) generatedComponent()).injectFrenchDriverBonusCarpoolCountView(((FrenchDriverBonusCarpoolCountView) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
