/*
 * Runs Hilt injection for TimelineView while the view is constructed. The path is constructor,
 * injectIfNecessary, generatedComponent, componentManager, then
 * TimelineViewComponent.injectTimelineView with this cast to TimelineView. The manager and the
 * injected flag are per-instance state.
 */
package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractTimelineView extends LinearLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  AbstractTimelineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // In edit mode no component is created and no field is injected.
    if (!this.isInEditMode())
      injectIfNecessary();
  }

  public final ViewComponentManager componentManager() {
    if (componentManager == null)
      componentManager = createComponentManager();
    return componentManager;
  }

  protected ViewComponentManager createComponentManager() {
    // Protected hook; componentManager, being final, always goes through it to get the first
    // manager.
    return new ViewComponentManager(this, false);
  }

  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((TimelineViewComponent) generatedComponent()).injectTimelineView(((TimelineView) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
