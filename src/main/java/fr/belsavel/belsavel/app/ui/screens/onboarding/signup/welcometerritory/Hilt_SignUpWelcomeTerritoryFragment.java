/*
 * Provides Hilt injection for SignUpWelcomeTerritoryFragment. The first attach wraps the host
 * context in a fragment-bound ContextWrapper, and the concrete subclass is then injected once
 * through SignUpWelcomeTerritoryFragmentComponent. That wrapper is what getContext returns, the
 * layout inflater is rebound to a similar wrapper, and a state check stops one instance from being
 * attached to a second activity.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.welcometerritory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import welcometerritory.SignUpWelcomeTerritoryFragmentComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SignUpWelcomeTerritoryFragment extends BaseFragment {
  /**
   * Lazily filled by initializeComponentContext, and shared by getContext and the activity check
   * in onAttach(Activity).
   */
  private ContextWrapper componentManager;

  private boolean disableGetContextFix;

  /**
   * Guards injectIfNecessary; once true, later attaches skip injection.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentManager == null) {
      // Both the wrapper and the flag come from super.getContext(), so this must run after
      // super.onAttach has set it.
      componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      // The casts assume this object implements GeneratedComponentManagerHolder and is a
      // SignUpWelcomeTerritoryFragment; otherwise they throw ClassCastException.
      injected = true;
      ((SignUpWelcomeTerritoryFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSignUpWelcomeTerritoryFragment(((SignUpWelcomeTerritoryFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  // Returns null once detached, unless the getContext fix is disabled.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Reached when attached, or when detached with the fix disabled; in both cases the stored
    // wrapper is returned.
    initializeComponentContext();
    return componentManager;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The wrapper is built around the inflater, not the host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentManager;
    // Example: a wrapper from activity A with a new attach to A passes, while a new attach to
    // activity B throws.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNecessary();
  }
}
