package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import sb.j_2;

import vb.c_2;
import vb.e_2;

public abstract class AbstractTimelineView extends LinearLayout implements c_2 {
  private j_2 componentManager;

  private boolean injected;

  AbstractTimelineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Injects during the superclass constructor, before subclass field initializers, which would
    // overwrite injected values. Nothing is injected in edit mode.
    if (!this.isInEditMode())
      injectIfNecessary();
  }

  public final j_2 componentManager() {
    if (componentManager == null)
      componentManager = createComponentManager();
    return componentManager;
  }

  protected j_2 createComponentManager() {
    return new j_2(this, false);
  }

  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((TimelineViewComponent) j()).injectTimelineView(((TimelineView) e_2.a(this)));
    }
  }

  @Override
  public final Object j() {
    return componentManager().j();
  }
}
