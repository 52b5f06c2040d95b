/*
 * Adds dependency injection to the proof generator fragment through ProofGeneratorComponent while
 * keeping BaseFragment's behaviour. Attaching first builds a context wrapper via injectIfNecessary
 * and then injects the fragment once through inject. The wrapper, the fix flag and the injected
 * flag are shared by every method here and never reset. Returned contexts and inflaters carry that
 * wrapper, so later lookups reach the fragment's component.
 */
package fr.belsavel.belsavel.app.ui.screens.account.proofgenerator;

import proofgenerator.ProofGeneratorComponent;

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

public abstract class Hilt_ProofGeneratorFragment extends BaseFragment {
  /**
   * Wrapper over the first host context seen; getContext returns it in place of the raw host
   * context.
   */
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
      injected = true;
      // Hands this fragment to its generated component for member injection
      ((ProofGeneratorComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ProofGeneratorFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // When the fix flag is on, contextInjected stays false, so after detach this returns null just
    // as the plain fragment would.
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
    // This runs before injectIfNecessary, so on a first attach the wrapper is still null and the
    // test passes.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
