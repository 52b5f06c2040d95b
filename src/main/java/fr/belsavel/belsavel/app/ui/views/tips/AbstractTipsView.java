package fr.belsavel.belsavel.app.ui.views.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of the tips tiles: injects the tile before the subclass fields are set up.
 */
public abstract class AbstractTipsView extends FrameLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  AbstractTipsView(Context context, AttributeSet attrs) {
    super(context, attrs);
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
      ((TipsViewComponent) generatedComponent()).injectIntoTipsView(((TipsView) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
