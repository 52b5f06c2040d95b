/*
 * Lets the favorite track fragment, built on BaseLocationPermissionsFragment, receive its fields
 * from FavoriteTrackComponent and use a context tied to that component. Attach calls create the
 * context wrapper through injectIfNecessary and then run inject, which acts only on its first
 * call. getContext and the cloned layout inflater both hand out the stored wrapper, and none of
 * the three fields is ever reset.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.BaseLocationPermissionsFragment;

import favoritetrack.FavoriteTrackComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FavoriteTrackFragment extends BaseLocationPermissionsFragment {
  private ContextWrapper componentContext;

  private boolean contextInjected;

  /**
   * Makes inject idempotent; both onAttach overloads call it, so without this flag the component
   * could inject twice.
   */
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
      injected = true;
      // Hands this fragment to its generated component for member injection
      ((FavoriteTrackComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((FavoriteTrackFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    // Reached only when a host context exists or a wrapper was already built, so it never wraps a
    // null context on first use.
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
    // Cloning, rather than changing the parent's inflater, leaves the parent's own inflation
    // untouched.
    LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
    return cloneInContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneInContext, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
