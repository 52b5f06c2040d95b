/*
 * Wires SignUpFragment into Hilt. The first attach wraps the host context in a fragment-bound
 * ContextWrapper, and injection through SignUpFragmentComponent follows, guarded so it happens
 * once per instance. getContext and onGetLayoutInflater return wrapped contexts, so code that
 * resolves dependencies from a view or from getContext reaches this fragment's component.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.signup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import signup.SignUpFragmentComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SignUpFragment extends BaseFragment {
  /**
   * Null until the first attach; afterwards it is reused for the life of this instance.
   */
  private ContextWrapper componentManager;

  private boolean disableGetContextFix;

  private boolean injected = false;

  private void initializeComponentContext() {
    // Only the first call creates the wrapper and reads the flag; later calls keep both, even if
    // the base context has changed.
    if (componentManager == null) {
      componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      // Marked done before injecting, so an exception inside injection is not retried on the next
      // attach.
      injected = true;
      ((SignUpFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSignUpFragment(((SignUpFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  // Returns null once detached, unless the getContext fix is disabled.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    // While attached, callers always get this wrapper, never the bare host context.
    return componentManager;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is created for every inflater request, each tied to this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentManager;
    // Example: the first attach to activity A passes because the wrapper is null. A later attach
    // to activity B finds A behind the wrapper and fails.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNecessary();
  }
}
