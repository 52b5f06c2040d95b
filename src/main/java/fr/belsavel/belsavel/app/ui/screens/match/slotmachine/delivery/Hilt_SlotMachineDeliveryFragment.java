/*
 * Binds SlotMachineDeliveryFragment to its Hilt component as it attaches. Each onAttach overload
 * calls initContext, which creates the wrapped context once and reads the FragmentGetContextFix
 * flag, and then inject, which casts this to the component holder and fills the fragment's fields
 * once. Afterwards, getContext and onGetLayoutInflater serve contexts wrapped for this fragment.
 * The activity overload checks that a reattach comes from the activity already wrapped.
 */
package fr.belsavel.belsavel.app.ui.screens.match.slotmachine.delivery;

import deliveryentry.SlotMachineDeliveryFragmentEntryPoint;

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

public abstract class Hilt_SlotMachineDeliveryFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean contextChecked;

  /**
   * One-shot guard shared by both onAttach paths; nothing here resets it, so an instance is
   * injected only once in its life.
   */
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
      injected = true;
      ((SlotMachineDeliveryFragmentEntryPoint) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSlotMachineDeliveryFragment(((SlotMachineDeliveryFragment) UnsafeCasts.unsafeCast(this)));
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
    return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on a first attach because componentContext is still null. Later it passes only if the
    // wrapped context's activity is the same instance as the new one; otherwise it fails with the
    // given message.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }
}
