package fr.belsavel.belsavel.app.ui.screens.account.regularride.hours;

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

import regularridehours.RegularRideHoursComponent;

public abstract class Hilt_RegularRideHoursFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean contextInjected;

  private boolean injected = false;

  private void injectIfNecessary() {
    // Only the first call sets the wrapper and contextInjected. Both stay fixed afterwards.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      contextInjected = a_2.a(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // The flag is set before the component call, so a repeat onAttach cannot inject twice.
    if (!injected) {
      injected = true;
      // Hands this fragment to its generated component for member injection
      ((RegularRideHoursComponent) ((c_2) e_2.a(this)).j()).inject((RegularRideHoursFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // With no base context and contextInjected false, the fragment is not attached, so null is
    // returned.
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
    return cloneInContext.cloneInContext(g_2.c(cloneInContext, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // On reattach, the stored wrapper must lead back to this same activity.
    d_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
