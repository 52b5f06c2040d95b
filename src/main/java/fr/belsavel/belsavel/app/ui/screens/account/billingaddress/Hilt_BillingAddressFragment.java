package fr.belsavel.belsavel.app.ui.screens.account.billingaddress;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import billingaddress.BillingAddressComponent;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/** Hilt base class that injects BillingAddressFragment when it is attached. */
public abstract class Hilt_BillingAddressFragment extends BaseFragment {
  private boolean injected;
  private ContextWrapper componentContext;
  private boolean hasFragmentContext;

  private void initComponent() {
    // Only the first call computes the wrapper and hasFragmentContext; later calls leave them
    // untouched.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      hasFragmentContext = a_2.a(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // Checked and set before injecting, so a repeated attach never injects this fragment twice.
    if (!injected) {
      injected = true;
      ((BillingAddressComponent) ((c_2) e_2.a(this)).j()).injectBillingAddressFragment((BillingAddressFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Before attach, with no context recorded, this returns null instead of wrapping null.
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
    // Reattaching to a different activity than the one already wrapped makes this condition false.
    d_2.d(wrappedContext == null
        || g_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponent();
    inject();
  }
}
