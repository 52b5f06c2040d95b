/*
 * Injects MatchFiltersHubView through Hilt during construction, outside the layout editor.
 * generatedComponent delegates to a ViewComponentManager that componentManager creates on demand.
 * injectIfNecessary casts the result to MatchFiltersHubViewComponent before injecting this.
 */
package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractMatchFiltersHubView extends LinearLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  /**
   * Defaults to false and is never reset, so each instance is injected at most once.
   */
  private boolean injected;

  AbstractMatchFiltersHubView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!this.isInEditMode())
      injectIfNecessary();
  }

  public final ViewComponentManager componentManager() {
    // Because creation is lazy, the manager first exists during the constructor's
    // injectIfNecessary call, unless the view is in edit mode.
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
      ((MatchFiltersHubViewComponent) generatedComponent()).injectMatchFiltersHubView(((MatchFiltersHubView) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
