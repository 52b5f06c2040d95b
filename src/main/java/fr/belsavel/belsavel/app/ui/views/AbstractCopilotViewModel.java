/*
 * Hilt injection base for the CopilotViewModel view, a LinearLayout that injects itself while it
 * is being constructed. injectIfNecessary gets the component through generatedComponent and
 * componentManager, casts it to CopilotViewModelComponent and passes this as a CopilotViewModel.
 */
package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractCopilotViewModel extends LinearLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  /**
   * Package-private, so only subclasses in this package can call it; it runs injection unless the
   * view is in edit mode.
   */
  AbstractCopilotViewModel(Context context, AttributeSet attrs) {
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
      injected = true;
      ((CopilotViewModelComponent) generatedComponent()).injectCopilotViewModel(((CopilotViewModel) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
