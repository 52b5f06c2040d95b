/*
 * Wires SlotMachineFragment into its Hilt component on attach. Both onAttach overloads call
 * initContext, which creates the wrapped context only while none exists, and then inject, which
 * fills SlotMachineFragment's fields through the component holder only on its first call.
 * getContext and onGetLayoutInflater then return contexts wrapped around this fragment. The
 * activity overload checks that a repeated attach uses the same activity.
 */
package fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_SlotMachineFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean contextChecked;

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  private void initContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is flipped before the injection call, so a second onAttach arriving through the
      // other overload skips injection.
      injected = true;
      ((slotmachineentry.SlotMachineFragmentEntryPoint) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSlotMachineFragment(((SlotMachineFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  // Returns null once detached, unless the context is kept after detach.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextChecked) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned rather than changed in place, so the base inflater keeps its own
    // context while this fragment's views get the wrapper.
    return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }
}
