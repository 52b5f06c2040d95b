/*
 * Hooks CarpoolerRateFragment into its Hilt component when it attaches to a host. Either onAttach
 * overload first calls initContext, which wraps the host context once, and then inject, which asks
 * the component holder to fill the fragment's fields at most once. getContext and
 * onGetLayoutInflater hand out wrapped contexts instead of the bare host context. The activity
 * overload also checks that a repeated attach targets the same activity.
 */
package fr.belsavel.belsavel.app.ui.screens.match.rate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_CarpoolerRateFragment extends BaseFragment {
  /**
   * Set by the first initContext call and never cleared in this class, so it keeps the wrapper
   * built for the first host.
   */
  private ContextWrapper componentContext;

  private boolean contextChecked;

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  private void initContext() {
    if (componentContext == null) {
      // Reads super.getContext() because this class's getContext calls initContext, and going
      // through it here would recurse.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the injection call, so when both onAttach overloads run, the fields
      // are filled only once.
      injected = true;
      ((rateentry.CarpoolerRateFragmentEntryPoint) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCarpoolerRateFragment(((CarpoolerRateFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  // Returns null once detached, unless the context is kept after detach.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextChecked) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }
}
