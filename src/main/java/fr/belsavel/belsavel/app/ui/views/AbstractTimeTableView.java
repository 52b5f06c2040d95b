package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import sb.j_2;

import vb.c_2;
import vb.e_2;

public abstract class AbstractTimeTableView extends LinearLayout implements c_2 {
  private j_2 componentManager;

  private boolean injected;

  AbstractTimeTableView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Injection runs before subclass field initializers, so injected fields must not have one.
    // Edit mode leaves them null.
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
      ((TimeTableViewComponent) j()).injectTimeTableView(((TimeTableView) e_2.a(this)));
    }
  }

  @Override
  public final Object j() {
    return componentManager().j();
  }
}
