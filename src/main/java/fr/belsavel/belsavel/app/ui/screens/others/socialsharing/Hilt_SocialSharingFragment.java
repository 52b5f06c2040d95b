/*
 * Attaches Hilt injection to SocialSharingFragment through BaseFragment's injectIfNecessary hook.
 * On attach, initializeContext wraps the host context once. injectIfNecessary then fetches the
 * component through GeneratedComponentManagerHolder, casts it to
 * SocialSharingFragment_GeneratedInjector and injects this, cast to SocialSharingFragment.
 * getContext returns the cached wrapper, while onGetLayoutInflater wraps each inflater it hands
 * out in a new wrapper.
 */
package fr.belsavel.belsavel.app.ui.screens.others.socialsharing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import socialsharinginjection.SocialSharingFragment_GeneratedInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SocialSharingFragment extends BaseFragment {
  private ContextWrapper contextWrapper;

  private boolean disableGetContextFix;

  /**
   * Set before the injector runs, so a second attach through either onAttach overload injects
   * nothing.
   */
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
      ((SocialSharingFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSocialSharingFragment(((SocialSharingFragment) UnsafeCasts.unsafeCast(this)));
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
    // Each call wraps the inflater that super returns in a fresh wrapper tied to this fragment and
    // clones the inflater into it, so views it inflates get that wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    boolean sameActivity;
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
