package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.widget.LinearLayout;

import sb.j_2;

import vb.c_2;
import vb.e_2;

public abstract class AbstractRegularRideTimeView extends LinearLayout implements c_2 {
  private j_2 componentManager;

  private boolean injected;

  /**
   * Only a Context constructor here, so no AttributeSet reaches LinearLayout through this class.
   */
  AbstractRegularRideTimeView(Context context) {
    super(context);
    // Injects before subclass field initializers run; an injected field with an initializer would
    // be reset. Edit mode skips this.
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
      ((RegularRideTimeViewComponent) j()).injectRegularRideTimeView(((RegularRideTimeView) e_2.a(this)));
    }
  }

  @Override
  public final Object j() {
    return componentManager().j();
  }
}
