/*
 * Hilt base for SignUpSuccessFrenchDriverBonusFragment. On attach it creates a ContextWrapper
 * bound to this fragment and runs SignUpSuccessFrenchDriverBonusFragmentComponent injection once.
 * getContext exposes that wrapper, and onGetLayoutInflater clones the inflater onto a fresh
 * wrapper, so dependency lookups from the fragment or its views reach the fragment's component. A
 * state check rejects reattaching the instance to another activity.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import success.SignUpSuccessFrenchDriverBonusFragmentComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SignUpSuccessFrenchDriverBonusFragment extends BaseFragment {
  /**
   * Created on the first attach and never reset here, so it stays bound to the first host.
   */
  private ContextWrapper componentManager;

  private boolean disableGetContextFix;

  /**
   * Starts false and becomes true on the first injectIfNecessary call.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentManager == null) {
      // Skipped when a wrapper exists, so neither value is recomputed on later attaches.
      componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      // Set ahead of injection, so re-entrant or repeated calls skip it.
      injected = true;
      ((SignUpSuccessFrenchDriverBonusFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSignUpSuccessFrenchDriverBonusFragment(((SignUpSuccessFrenchDriverBonusFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  // Returns null once detached, unless the getContext fix is disabled.
  @Override
  public Context getContext() {
    // After detach super.getContext() is null. With the fix on this returns null; with it off it
    // returns the stored wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentManager;
  }

  @Override
  public void onAttach(Context context) {
    // The superclass attach runs before the wrapper is built, because the wrapper wraps
    // super.getContext().
    super.onAttach(context);
    initializeComponentContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentManager;
    // Null wrapper passes. Otherwise findActivity must yield the exact activity instance passed
    // in, compared with ==.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNecessary();
  }
}
