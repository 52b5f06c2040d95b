/*
 * Gives the regular ride hours fragment field injection from RegularRideHoursComponent and a
 * context tied to that component, extending BaseFragment. On attach, injectIfNecessary builds the
 * wrapper around the host context once, and inject then hands the fragment to the component once.
 * All later context and inflater requests go through that stored wrapper.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.hours;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import regularridehours.RegularRideHoursComponent;

public abstract class Hilt_RegularRideHoursFragment extends BaseFragment {
  /**
   * Never cleared, so after detach it still wraps the first host context.
   */
  private ContextWrapper componentContext;

  private boolean contextInjected;

  private boolean injected = false;

  protected void injectIfNecessary() {
    if (componentContext == null) {
      // Example: with the fix disabled, contextInjected is true, so getContext returns this
      // wrapper even once super.getContext() is null.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      // Hands this fragment to its generated component for member injection
      ((RegularRideHoursComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((RegularRideHoursFragment) UnsafeCasts.unsafeCast(this));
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
    // Uses findActivity on the wrapper to compare hosts; attaching the same fragment to a new
    // activity fails this check.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
