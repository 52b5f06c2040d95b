package fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile;

import publicprofileinjection.PublicProfileFragment_GeneratedInjector;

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

/**
 * Builds one context wrapper and keeps it; members are injected at most once across both onAttach
 * overloads.
 */
public abstract class Hilt_PublicProfileFragment extends BaseFragment {
  private ContextWrapper contextWrapper;

  private boolean disableGetContextFix;

  private boolean injected = false;

  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = g_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      // Set before the injector call, so neither a throw nor re-entry triggers a second injection.
      injected = true;
      ((PublicProfileFragment_GeneratedInjector) ((c_2) e_2.a(this)).j()).injectPublicProfileFragment(((PublicProfileFragment) e_2.a(this)));
    }
  }

  @Override
  public Context getContext() {
    // The flag is false until the first initialization, so a detached fragment gets null.
    if ((super.getContext() == null) && (!disableGetContextFix)) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach first so super.getContext() is non-null for initializeContext.
    super.onAttach(context);
    initializeContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here see the context from g_2.c instead of the base inflater's.
    return inflater.cloneInContext(g_2.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    boolean sameActivity;
    if (contextWrapper != null && g_2.d(contextWrapper) != activity) {
      sameActivity = false;
    } else {
      sameActivity = true;
    }
    d_2.d(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNecessary();
  }
}
