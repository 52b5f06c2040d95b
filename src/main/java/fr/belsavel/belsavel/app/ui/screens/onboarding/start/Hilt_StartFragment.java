/*
 * Hilt base for StartFragment. Attaching wraps the host context in a ContextWrapper bound to this
 * fragment and then injects StartFragment through StartFragmentComponent, at most once per
 * instance. getContext hands out that wrapper, and the layout inflater is cloned onto another
 * fragment-bound wrapper. When the same instance is attached to a different activity,
 * onAttach(Activity) fails a state check.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.start;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import start.StartFragmentComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_StartFragment extends BaseFragment {
  /**
   * Stays null until the first attach, then lives as long as the instance.
   */
  private ContextWrapper componentManager;

  /**
   * Fixed at wrapper creation from the host context, and read only by getContext.
   */
  private boolean disableGetContextFix;

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentManager == null) {
      componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      // Flag first, then inject, so injection runs no more than once even if both attach callbacks
      // fire.
      injected = true;
      ((StartFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectStartFragment(((StartFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  // Returns null once detached, unless the getContext fix is disabled.
  @Override
  public Context getContext() {
    // Calling before any attach returns null because the flag is still false.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentManager;
  }

  @Override
  public void onAttach(Context context) {
    // Runs super first, so initializeComponentContext sees a non-null base context.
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
    // Compares the previous wrapper's activity with the new one; the check fails only when a
    // wrapper exists and points to a different activity.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNecessary();
  }
}
