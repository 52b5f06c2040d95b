/*
 * Attaches CarpoolerRateTicketNotCheckedFragment to its Hilt component. Both onAttach overloads
 * run initContext, which builds the wrapped context on first use, and then inject, which fills the
 * fragment's fields through the component holder behind a one-shot flag. getContext returns that
 * wrapper, or null after detach depending on a flag read from FragmentGetContextFix.
 * onGetLayoutInflater clones the inflater around a wrapper for this fragment. The activity
 * overload rejects a second attach to a different activity.
 */
package fr.belsavel.belsavel.app.ui.screens.match.rate;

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

public abstract class Hilt_CarpoolerRateTicketNotCheckedFragment extends BaseFragment {
  private ContextWrapper componentContext;

  /**
   * True when FragmentGetContextFix reports the fix as disabled; getContext then keeps handing out
   * the wrapper after detach.
   */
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
      injected = true;
      ((rateentry.CarpoolerRateTicketNotCheckedFragmentEntryPoint) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCarpoolerRateTicketNotCheckedFragment(((CarpoolerRateTicketNotCheckedFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  // Returns null once detached, unless the context is kept after detach.
  @Override
  public Context getContext() {
    // Example: after detach, super.getContext() is null. If contextChecked is false, this returns
    // null. If it is true, initContext does nothing because the wrapper already exists, and the
    // old wrapper is returned.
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
    // Fails only when a wrapper already exists and its activity differs from the new one; on a
    // first attach componentContext is still null, so the check passes.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }
}
