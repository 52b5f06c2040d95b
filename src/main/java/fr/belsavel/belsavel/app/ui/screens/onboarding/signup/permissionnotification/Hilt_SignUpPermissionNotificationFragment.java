/*
 * Attaches SignUpPermissionNotificationFragment to Hilt. On attach it builds one ContextWrapper
 * bound to this fragment, then asks the generated component to inject the concrete subclass once.
 * getContext and the layout inflater both hand out fragment-bound wrappers, so lookups made
 * through them reach this fragment's component. The onAttach(Activity) path also checks that a
 * reused instance is not being attached to a different activity.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.BaseNotificationPermissionFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import permissionnotification.SignUpPermissionNotificationFragmentComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SignUpPermissionNotificationFragment extends BaseNotificationPermissionFragment {
  /**
   * Built lazily from the base context on the first attach; nothing here clears it, so a detached
   * fragment keeps it.
   */
  private ContextWrapper componentManager;

  private boolean disableGetContextFix;

  /**
   * Set before the inject call, so a repeated onAttach never injects a second time, and neither
   * does a retry after a throwing injection.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentManager == null) {
      componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((SignUpPermissionNotificationFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSignUpPermissionNotificationFragment(((SignUpPermissionNotificationFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  // Returns null once detached, unless the getContext fix is disabled.
  @Override
  public Context getContext() {
    // With the fix disabled, a detached fragment still gets the wrapper built at its last attach
    // instead of null.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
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
    // Wraps the inflater itself, so inflated views see a context bound to this fragment; each call
    // makes a new wrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentManager;
    // Read before initializing. On a first attach it is null and passes. If the wrapper was built
    // for activity A and the fragment is now attached to activity B, findActivity returns A and
    // the check fails.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNecessary();
  }
}
