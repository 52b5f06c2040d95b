/*
 * Hooks AccountContainerFragment into Hilt by building one fragment-bound context wrapper and then
 * asking AccountContainerComponent to inject the fragment. Both onAttach overloads run the same
 * setup, and getContext and the layout inflater hand out that wrapper in place of the host
 * context. The injected and componentContext fields are lazy state shared by all these paths.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import accountcontainer.AccountContainerComponent;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt base class that injects AccountContainerFragment when it is attached. */
public abstract class Hilt_AccountContainerFragment extends BaseFragment {
  /**
   * Set before the component call, so a later onAttach through either overload does not inject a
   * second time.
   */
  private boolean injected;
  private ContextWrapper componentContext;
  private boolean hasFragmentContext;

  /**
   * Runs at most once per instance: componentContext is never cleared here, and hasFragmentContext
   * is read at the same moment.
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
      ((AccountContainerComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAccountContainerFragment((AccountContainerFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: after detach super.getContext() is null; if the flag read in initComponent was true
    // the cached wrapper is still returned, otherwise null.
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
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Fails when a wrapper already exists for a different activity, as happens if the same
    // instance is attached to a new host.
    Preconditions.checkState(wrappedContext == null
        || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponent();
    inject();
  }
}
