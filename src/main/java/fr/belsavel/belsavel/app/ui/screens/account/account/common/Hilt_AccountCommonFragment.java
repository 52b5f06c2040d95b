package fr.belsavel.belsavel.app.ui.screens.account.account.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import accountcommon.AccountCommonComponent;

import fr.belsavel.belsavel.app.ui.screens.account.account.AccountTabBaseViewFragment;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/** Hilt base class that injects AccountCommonFragment when it is attached. */
public abstract class Hilt_AccountCommonFragment extends AccountTabBaseViewFragment {
  private boolean injected;
  private ContextWrapper componentContext;
  private boolean hasFragmentContext;

  private void initComponent() {
    // Built once, so later calls reuse the wrapper made from the first available context.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      hasFragmentContext = a_2.a(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // Both onAttach overloads call this, so the flag must be checked and set before the injection
    // call.
    if (!injected) {
      injected = true;
      ((AccountCommonComponent) ((c_2) e_2.a(this)).j()).injectAccountCommonFragment((AccountCommonFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // This returns null only when the base context is null and initComponent never recorded one.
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
    // The condition is true when nothing was wrapped yet or the existing wrapper resolves to this
    // activity.
    d_2.d(wrappedContext == null
        || g_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponent();
    inject();
  }
}
