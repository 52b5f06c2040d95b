package fr.belsavel.belsavel.app.ui.screens.account.moneypot;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import contextfix.ContextChecks;

import contextwrappers.FragmentContextHelper;

import moneypotinjection.MoneyPotInjector;

import components.ComponentAccess;
import components.ComponentHolder;
import components.Preconditions;

/**
 * Base for MoneyPotFragment: wraps its context and injects fields once, on attach.
 */
public abstract class Hilt_MoneyPotFragment extends BaseFragment {

  private ContextWrapper componentContext;
  private boolean disableGetContextFix;
  private boolean injected = false;

  private void initContext() {
    // Built once; the flag is read from the same first context.
    if (componentContext == null) {
      componentContext = FragmentContextHelper
          .createContextWrapper(super.getContext(), this);
      disableGetContextFix = ContextChecks.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set first, so the second attach overload or a failed injection never injects again.
      injected = true;
      ((MoneyPotInjector) ((ComponentHolder) ComponentAccess.cast(this)).getComponent())
          .inject((MoneyPotFragment) ComponentAccess.cast(this));
    }
  }
  @Override
  public Context getContext() {
    // Before first attach or after detach this yields null, unless the fix is disabled.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
    return cloneInContext.cloneInContext(FragmentContextHelper.createInflaterContext(cloneInContext, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cached wrapper belongs to the first activity, so re-attaching elsewhere fails.
    Preconditions.checkState(componentContext == null || FragmentContextHelper.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }
}
