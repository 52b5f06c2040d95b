package fr.belsavel.belsavel.app.ui.screens.account.accountsettings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import accountsettings.AccountSettingsComponent;

import base.BaseFragment;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/** Hilt base class that injects AccountSettingsFragment when it is attached. */
public abstract class Hilt_AccountSettingsFragment extends BaseFragment {
  private boolean injected;
  private ContextWrapper componentContext;
  private boolean hasFragmentContext;

  private void initComponent() {
    // The wrapper and hasFragmentContext are set once, from the first context seen, and never
    // replaced.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      hasFragmentContext = a_2.a(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // The flag is set first, so calls from both onAttach overloads inject this fragment only once.
    if (!injected) {
      injected = true;
      ((AccountSettingsComponent) ((c_2) e_2.a(this)).j()).injectAccountSettingsFragment((AccountSettingsFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // With a null base context and none recorded, this returns null without building a wrapper.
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
    // The condition is true only if nothing is wrapped yet or the wrapper resolves to this
    // activity.
    d_2.d(wrappedContext == null
        || g_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponent();
    inject();
  }
}
