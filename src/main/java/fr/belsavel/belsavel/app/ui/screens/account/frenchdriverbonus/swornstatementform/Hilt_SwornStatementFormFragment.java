/*
 * Injects a SwornStatementFormFragment once through SwornStatementFormInjector and routes its
 * context through a component-aware wrapper. The wrapper, and a flag read along with it, are made
 * on first attach and then kept; the injected flag stops the two onAttach overloads from injecting
 * twice.
 */
package fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus.swornstatementform;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import statementinjection.SwornStatementFormInjector;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SwornStatementFormFragment extends BaseFragment {

  private ContextWrapper componentContext;
  private boolean disableGetContextFix;
  private boolean injected = false;

  /**
   * Only the first call, made while the wrapper is still null, builds it; later calls, even after
   * detach, are no-ops.
   */
  private void initContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager
          .createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // The component is reached by casting this to GeneratedComponentManagerHolder; a runtime class
    // other than SwornStatementFormFragment fails the cast.
    if (!injected) {
      injected = true;
      ((SwornStatementFormInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .inject((SwornStatementFormFragment) UnsafeCasts.unsafeCast(this));
    }
  }
  @Override
  public Context getContext() {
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
    return cloneInContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneInContext, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A fragment that already has a wrapper may only reattach to the same activity; for example, a
    // retained instance handed a new activity after rotation fails here with the quoted message.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }
}
