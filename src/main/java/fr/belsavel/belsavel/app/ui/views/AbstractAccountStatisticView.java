package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import sb.j_2;

import vb.c_2;
import vb.e_2;

public abstract class AbstractAccountStatisticView extends LinearLayout implements c_2 {
  private j_2 componentManager;

  private boolean injected;

  AbstractAccountStatisticView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Injection runs inside this constructor, before subclass field initializers, so an injected
    // field with an initializer would be overwritten. In edit mode the fields stay null.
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
      ((AccountStatisticViewComponent) j()).injectAccountStatisticView(((AccountStatisticView) e_2.a(this)));
    }
  }

  @Override
  public final Object j() {
    return componentManager().j();
  }
}
