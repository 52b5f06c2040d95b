/*
 * Wires field injection and a component-aware context into the profile edit fragment, which sits
 * on BaseCameraFragment. Either onAttach overload wraps the host context through injectIfNecessary
 * and then calls inject, which hands the fragment to ProfileEditComponent. The injected flag
 * limits that handoff to one time, however many attach calls arrive. Any context or inflater
 * returned later is the wrapped one.
 */
package fr.belsavel.belsavel.app.ui.screens.account.profileedit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.BaseCameraFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import profileedit.ProfileEditComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ProfileEditFragment extends BaseCameraFragment {
  private ContextWrapper componentContext;

  private boolean contextInjected;

  private boolean injected = false;

  protected void injectIfNecessary() {
    // Only the first call, made while the wrapper is null, builds it, so later calls keep the
    // wrapper tied to the first host.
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
      ((ProfileEditComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ProfileEditFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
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
    // Re-attaching to a different activity would leave the kept wrapper pointing at the old one,
    // so this throws instead. A null wrapper means this is the first attach, so the check passes.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
