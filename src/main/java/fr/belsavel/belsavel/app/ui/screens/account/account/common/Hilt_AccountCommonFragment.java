/*
 * Hooks AccountCommonFragment into Hilt by wrapping the host context once and then having
 * AccountCommonComponent inject the fragment. Both attach overloads share this setup, and
 * getContext and the layout inflater return the wrapper rather than the host context. Two flags
 * and the cached wrapper form the lazy state the methods share.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import accountcommon.AccountCommonComponent;

import fr.belsavel.belsavel.app.ui.screens.account.account.AccountTabBaseViewFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt base class that injects AccountCommonFragment when it is attached. */
public abstract class Hilt_AccountCommonFragment extends AccountTabBaseViewFragment {
  /**
   * Set first so that a repeated attach, through either overload, leaves injection as a no-op.
   */
  private boolean injected;
  private ContextWrapper componentContext;
  private boolean hasFragmentContext;

  /**
   * Wrapper and flag are captured together, once; after that the method does nothing.
   */
  private void initComponent() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasFragmentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AccountCommonComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAccountCommonFragment((AccountCommonFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Trace: detached with the flag false gives null; detached with the flag true still returns
    // the wrapper built earlier.
    if (super.getContext() == null && !hasFragmentContext) {
      return null;
    }
    initComponent();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponent();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views receive a context bound to this fragment instead of the plain inflater
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A wrapper from an earlier attach must point at the same activity; a different one fails this
    // check.
    Preconditions.checkState(wrappedContext == null
        || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponent();
    inject();
  }
}
