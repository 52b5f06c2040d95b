/*
 * Adds component-backed context and field injection on top of BaseFragment for the PoiList screen.
 * On attach, injectIfNecessary wraps the host context a single time, then inject passes the
 * fragment to PoiListComponent at most once. getContext and onGetLayoutInflater hand out wrapped
 * contexts, so lookups through them reach that same component. The wrapper and the two flags are
 * set once and never cleared.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.list;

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

import poilist.PoiListComponent;

public abstract class Hilt_PoiListFragment extends BaseFragment {
  private ContextWrapper componentContext;

  /**
   * True when the context fix flag is off; getContext then keeps returning the wrapper after the
   * fragment's own context turns null.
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
      injected = true;
      // Hands this fragment to its generated component for member injection
      ((PoiListComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PoiListFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // With the fix on, a detached fragment reports null, as the plain fragment would; this flag
    // only becomes true once a wrapper exists.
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
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
