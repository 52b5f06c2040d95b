package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import contextfix.ContextChecks;

import success.SignUpSuccessFrenchDriverBonusFragmentComponent;

import fragmentcontext.FragmentContextHelper;

import components.ComponentAccess;
import components.ComponentHolder;
import components.Preconditions;

/**
 * Base of SignUpSuccessFrenchDriverBonusFragment. It wraps the context and injects fields once, on
 * first attach.
 */
public abstract class Hilt_SignUpSuccessFrenchDriverBonusFragment extends BaseFragment {
  private ContextWrapper componentManager;

  private boolean disableGetContextFix;

  private boolean injected = false;

  /**
   * Builds the wrapper and flag a single time. A later attach with another context does not
   * replace them.
   */
  private void initializeComponentContext() {
    if (componentManager == null) {
      componentManager = FragmentContextHelper.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ContextChecks.isContextValid(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      // Flag set before injecting, so duplicate attach callbacks inject once. A throwing inject is
      // not tried again.
      injected = true;
      ((SignUpSuccessFrenchDriverBonusFragmentComponent) ((ComponentHolder) ComponentAccess.find(this)).getComponent()).injectSignUpSuccessFrenchDriverBonusFragment(((SignUpSuccessFrenchDriverBonusFragment) ComponentAccess.find(this)));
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
    // Super runs first so super.getContext() is set when the wrapper is created.
    super.onAttach(context);
    initializeComponentContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the wrapper context through a clone. The host's inflater is untouched.
    return inflater.cloneInContext(FragmentContextHelper.createInflaterContext(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Taken before initializing. Null marks the first attach. Afterwards, a different activity
    // fails checkState.
    ContextWrapper wrappedContext = componentManager;
    Preconditions.checkState(wrappedContext == null || FragmentContextHelper.getActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNecessary();
  }
}
