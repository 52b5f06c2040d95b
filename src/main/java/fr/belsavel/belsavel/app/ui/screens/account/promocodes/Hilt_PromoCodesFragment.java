/*
 * Supplies the promo codes fragment with member injection from PromoCodesComponent and a context
 * wrapped around that component, building on BaseFragment. The attach callbacks drive both steps
 * in order: injectIfNecessary first creates the wrapper, then inject performs the one-time
 * injection. getContext and onGetLayoutInflater expose only wrapped contexts, so everything
 * resolved through them shares the fragment's component.
 */
package fr.belsavel.belsavel.app.ui.screens.account.promocodes;

import promocodes.PromoCodesComponent;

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

public abstract class Hilt_PromoCodesFragment extends BaseFragment {
  private ContextWrapper componentContext;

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
      // The flag is set before injecting, so a repeat call from the other onAttach overload does
      // nothing.
      injected = true;
      // Hands this fragment to its generated component for member injection
      ((PromoCodesComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PromoCodesFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: with the fix on and no wrapper yet, contextInjected is false, so a detached
    // fragment yields null here.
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
    // The parent's inflater is cloned over a wrapper around itself, so views inflated for this
    // fragment see a context linked to its component.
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
