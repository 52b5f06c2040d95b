package fr.belsavel.belsavel.app.ui.screens.account.account.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.account.account.AccountTabBaseViewFragment;

import ob.a_2;

import profile.AccountStatisticsComponent;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/** Hilt base class that injects AccountStatisticsFragment when it is attached. */
public abstract class Hilt_AccountStatisticsFragment extends AccountTabBaseViewFragment {
  private boolean injected;
  private ContextWrapper componentContext;
  private boolean hasFragmentContext;

  private void initComponent() {
    // Only the first call wraps the base context; afterwards both fields keep their first values.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      hasFragmentContext = a_2.a(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // The flag is set before the injection call, so the second onAttach overload finds it set and
    // skips injection.
    if (!injected) {
      injected = true;
      ((AccountStatisticsComponent) ((c_2) e_2.a(this)).j()).injectAccountStatisticsFragment((AccountStatisticsFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // When unattached and nothing was recorded, this returns null rather than wrapping a null
    // context.
    if (super.getContext() == null && !hasFragmentContext) {
      return null;
    }
    initComponent();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponent();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(g_2.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // The condition holds only for a first attach or a repeat attach to the same activity.
    d_2.d(wrappedContext == null
        || g_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponent();
    inject();
  }
}
