/*
 * Injects the sponsor success fragment on attach and gives it a context wrapped around its
 * component. Each onAttach overload builds and caches the wrapper, then calls inject(). inject()
 * casts this to GeneratedComponentManagerHolder, treats its component as a
 * MySponsorSuccessInjector and calls bindMySponsorSuccessFragment. getContext and
 * onGetLayoutInflater reuse that wrapping, so lookups through the fragment's context reach its
 * component.
 */
package fr.belsavel.belsavel.app.ui.screens.account.sponsorship.mysponsorsuccess;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import mysponsorsuccess.MySponsorSuccessInjector;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MySponsorSuccessFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  /**
   * Guards against the double call that comes from both onAttach overloads. It is set before
   * injecting, so an exception leaves it true.
   */
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MySponsorSuccessInjector) ((GeneratedComponentManagerHolder)
      UnsafeCasts.unsafeCast(this)).generatedComponent()).bindMySponsorSuccessFragment((MySponsorSuccessFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Built from super.getContext(), so it wraps the host context. It only runs while
      // componentContext is null, which keeps the first wrapper for every later call.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With the fix enabled, for example after detach when the base context is null, this returns
    // null. It does not hand back the wrapper cached at attach.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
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
    // On a repeat attach the saved wrapper's activity must equal the new one, or checkState
    // throws. The message is fixed text.
    ContextWrapper componentContext = this.componentContext;
    Preconditions.checkState(componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    initializeComponentContext();
    inject();
  }
}
