package fr.belsavel.belsavel.app.ui.screens.account.promocodes;

import promocodes.PromoCodesComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

public abstract class Hilt_PromoCodesFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean contextInjected;

  private boolean injected = false;

  private void injectIfNecessary() {
    // Built once. After that, getContext and both onAttach overloads reuse the same
    // componentContext.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      contextInjected = a_2.a(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // Both onAttach overloads call inject, so this flag stops a second injection.
    if (!injected) {
      injected = true;
      // Hands this fragment to its generated component for member injection
      ((PromoCodesComponent) ((c_2) e_2.a(this)).j()).inject((PromoCodesFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Before attach, with contextInjected false, callers get null instead of a wrapper.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    injectIfNecessary();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectIfNecessary();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned onto the g_2.c result instead of the plain host context, so inflated
    // views see that context.
    return cloneInContext.cloneInContext(g_2.c(cloneInContext, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    d_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
