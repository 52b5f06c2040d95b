/*
 * Connects ReceiptFragment to its Hilt component at attach time. Each onAttach overload wraps the
 * host context through initContext, and only the first wrap counts. It then calls inject, which
 * reaches the component holder and fills ReceiptFragment's fields a single time. getContext and
 * onGetLayoutInflater expose contexts wrapped around this fragment. The activity overload refuses
 * to let one instance attach to two different activities.
 */
package fr.belsavel.belsavel.app.ui.screens.match.receipt;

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

public abstract class Hilt_ReceiptFragment extends BaseFragment {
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
      // Uses super.getContext() rather than this.getContext(), because the latter calls back into
      // initContext and would loop.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((receiptentry.ReceiptFragmentEntryPoint) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectReceiptFragment(((ReceiptFragment) UnsafeCasts.unsafeCast(this)));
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
    // cloneInContext keeps the base inflater's setup but swaps in a wrapper tied to this fragment,
    // so views inflated here do not get the bare base context.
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
