/*
 * Brings member injection from RegularRideAddressesComponent to the regular ride addresses
 * fragment, on top of BaseRegularRideAddressesFragment. Each onAttach overload calls
 * injectIfNecessary, which wraps the host context once, and then inject, which passes the fragment
 * to the component only on its first run. getContext returns the wrapped context, and
 * onGetLayoutInflater clones its inflater over a wrapper too.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses;

import regularrideaddresses.RegularRideAddressesComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RegularRideAddressesFragment extends BaseRegularRideAddressesFragment {
  private ContextWrapper componentContext;

  /**
   * Read once when the wrapper is made; with the fix disabled it lets getContext hand back the
   * wrapper even when the host context is gone.
   */
  private boolean contextInjected;

  private boolean injected = false;

  protected void injectIfNecessary() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set ahead of the injection call, so any later call, from either attach path or elsewhere,
      // is skipped.
      injected = true;
      // Hands this fragment to its generated component for member injection
      ((RegularRideAddressesComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((RegularRideAddressesFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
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
    return cloneInContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneInContext, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // A second attach to another activity fails here, because the stored wrapper still points at
    // the first one.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
