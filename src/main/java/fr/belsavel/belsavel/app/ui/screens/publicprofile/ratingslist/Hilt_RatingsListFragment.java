package fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import ratingslistinjection.RatingsListFragment_GeneratedInjector;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/**
 * Keeps a single context wrapper once created and runs member injection only once.
 */
public abstract class Hilt_RatingsListFragment extends BaseFragment {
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
      // Set before injecting, so a throwing or re-entrant call is not retried.
      injected = true;
      ((RatingsListFragment_GeneratedInjector) ((c_2) e_2.a(this)).j()).injectRatingsListFragment(((RatingsListFragment) e_2.a(this)));
    }
  }

  @Override
  public Context getContext() {
    // Before the first initializeContext the flag is false, so a detached fragment gets null.
    if ((super.getContext() == null) && (!disableGetContextFix)) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach first, so super.getContext() is non-null when the wrapper is built.
    super.onAttach(context);
    initializeContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(g_2.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    boolean sameActivity;
    // False only if a wrapper already exists and g_2.d of it differs from this activity.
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
