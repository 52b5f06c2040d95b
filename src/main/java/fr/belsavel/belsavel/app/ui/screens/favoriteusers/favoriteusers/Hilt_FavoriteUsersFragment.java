package fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import favoriteusers.FavoriteUsersFragmentComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Base of FavoriteUsersFragment. It wraps the context and runs injection once, from attach.
 */
public abstract class Hilt_FavoriteUsersFragment extends BaseFragment {
  private ContextWrapper componentManager;

  private boolean disableGetContextFix;

  private boolean injected = false;

  /**
   * Runs its body once. Later calls, including from getContext, reuse the first wrapper and flag.
   */
  private void initializeComponentContext() {
    if (componentManager == null) {
      componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      // Raised before the inject call, so the second onAttach overload does nothing. If injection
      // throws, it stays raised.
      injected = true;
      ((FavoriteUsersFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).bindFavoriteUsersFragment(((FavoriteUsersFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  // Returns null once detached, unless the getContext fix is disabled.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentManager;
  }

  @Override
  public void onAttach(Context context) {
    // Super first, so the context exists when the wrapper is made.
    super.onAttach(context);
    initializeComponentContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A clone carries the wrapper context into inflated views. The original inflater is unchanged.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before initializing. A non-null wrapper from another activity makes checkState throw.
    ContextWrapper wrappedContext = componentManager;
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNecessary();
  }
}
