/*
 * Wires Hilt injection into RatingsListFragment through BaseFragment's injectIfNecessary hook and
 * the two onAttach callbacks. Each attach runs initializeContext, which creates a
 * FragmentComponentManager wrapper over the host context only the first time. It then runs
 * injectIfNecessary, which injects this as a RatingsListFragment via the
 * RatingsListFragment_GeneratedInjector from generatedComponent. getContext returns the cached
 * wrapper, and onGetLayoutInflater clones each inflater into a new one.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import ratingslistinjection.RatingsListFragment_GeneratedInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RatingsListFragment extends BaseFragment {
  private ContextWrapper contextWrapper;

  /**
   * Read from FragmentGetContextFix at the same moment the wrapper is made, and false until then.
   */
  private boolean disableGetContextFix;

  private boolean injected = false;

  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((RatingsListFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRatingsListFragment(((RatingsListFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public Context getContext() {
    if ((super.getContext() == null) && (!disableGetContextFix)) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The wrapper is built around the inflater that super returns, not around contextWrapper, and
    // a new one is made on every call.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    boolean sameActivity;
    // A fragment re-attached to a different activity keeps its old wrapper, so the two activities
    // differ and checkState fails with the message below.
    if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
      sameActivity = false;
    } else {
      sameActivity = true;
    }
    Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNecessary();
  }
}
