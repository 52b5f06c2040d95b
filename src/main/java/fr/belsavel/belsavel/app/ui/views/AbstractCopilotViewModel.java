package fr.belsavel.belsavel.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import sb.j_2;

import vb.c_2;
import vb.e_2;

public abstract class AbstractCopilotViewModel extends LinearLayout implements c_2 {
  private j_2 componentManager;

  private boolean injected;

  AbstractCopilotViewModel(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Injects during the superclass constructor; subclass field initializers run afterwards and
    // would replace injected values. Edit mode skips injection entirely.
    if (!this.isInEditMode())
      injectIfNecessary();
  }

  public final j_2 componentManager() {
    // createComponentManager can be overridden, but an override runs before the subclass
    // constructor body.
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
      ((CopilotViewModelComponent) j()).injectCopilotViewModel(((CopilotViewModel) e_2.a(this)));
    }
  }

  @Override
  public final Object j() {
    return componentManager().j();
  }
}
