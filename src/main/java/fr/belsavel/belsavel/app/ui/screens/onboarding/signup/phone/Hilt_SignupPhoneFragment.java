/*
 * Supplies Hilt injection for SignupPhoneFragment. Attaching builds a fragment-bound
 * ContextWrapper, then runs the SignupPhoneFragmentComponent injection once for this instance.
 * getContext returns that wrapper rather than the raw host context, and the inflater is cloned
 * onto a similar wrapper, so anything resolved through either reaches this fragment's component.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import phone.SignupPhoneFragmentComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SignupPhoneFragment extends BaseFragment {
  private ContextWrapper componentManager;

  /**
   * Copied from the host context's flag at the moment the wrapper is built; it stays false before
   * that.
   */
  private boolean disableGetContextFix;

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
      // The runtime object must implement GeneratedComponentManagerHolder and be a
      // SignupPhoneFragment, or these casts throw ClassCastException.
      injected = true;
      ((SignupPhoneFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSignupPhoneFragment(((SignupPhoneFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  // Returns null once detached, unless the getContext fix is disabled.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentManager;
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first, so super.getContext() is already set when the wrapper is created.
    super.onAttach(context);
    initializeComponentContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentManager;
    // Passes when no wrapper exists yet. A wrapper left over from an earlier activity fails unless
    // the same activity instance is passed again.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    // Both onAttach overloads reach this call, but the injected flag limits injection to one run.
    injectIfNecessary();
  }
}
