/*
 * Hooks AccountGoalsFragment into Hilt: each onAttach overload first builds a single
 * fragment-bound context wrapper and then asks AccountGoalsComponent to inject the fragment.
 * getContext and onGetLayoutInflater pass that wrapper out in place of the host context. The
 * injected flag and the cached wrapper are the lazy state the methods share, so the order is
 * always wrapper first, injection second.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account.goals;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.account.account.AccountTabBaseViewFragment;

import goal.adapter.AccountGoalsComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt base class that injects AccountGoalsFragment when it is attached. */
public abstract class Hilt_AccountGoalsFragment extends AccountTabBaseViewFragment {
  /**
   * Marked before the component call so a second attach does not inject the fragment again.
   */
  private boolean injected;
  private ContextWrapper componentContext;
  private boolean hasFragmentContext;

  /**
   * Lazy and one-shot: the wrapper is built on first use and the flag is captured at that same
   * time.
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
      ((AccountGoalsComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAccountGoalsFragment((AccountGoalsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Null only when both the host context is gone and the captured flag is false; in every other
    // case a wrapper comes back.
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
    // Views inflated through this inflater get a context that wraps the original and knows this
    // fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Rejects reattachment to another activity once a wrapper exists; the first attach always
    // passes because the wrapper is still null.
    Preconditions.checkState(wrappedContext == null
        || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponent();
    inject();
  }
}
