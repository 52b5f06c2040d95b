package fr.belsavel.belsavel.app.ui.screens.account.proofgenerator;

import proofgenerator.ProofGeneratorComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

public abstract class Hilt_ProofGeneratorFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean contextInjected;

  private boolean injected = false;

  private void injectIfNecessary() {
    // A null check, not a flag, marks the first run. contextInjected is read from the base context
    // at that moment only.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      contextInjected = a_2.a(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // Both onAttach overloads reach here, so the flag keeps injection to one pass.
    if (!injected) {
      injected = true;
      // Hands this fragment to its generated component for member injection
      ((ProofGeneratorComponent) ((c_2) e_2.a(this)).j()).inject((ProofGeneratorFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null before attach unless contextInjected was already set true.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    injectIfNecessary();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectIfNecessary();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
    return cloneInContext.cloneInContext(g_2.c(cloneInContext, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // A null wrapper means a first attach and passes. Otherwise the activity must match the stored
    // wrapper.
    d_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
