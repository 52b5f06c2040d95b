package fr.belsavel.belsavel.app.ui.screens.others.socialsharing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import socialsharinginjection.SocialSharingFragment_GeneratedInjector;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/**
 * Builds its context wrapper on first need and keeps it for the fragment's lifetime; injection
 * happens at most once.
 */
public abstract class Hilt_SocialSharingFragment extends BaseFragment {
  private ContextWrapper contextWrapper;

  private boolean disableGetContextFix;

  private boolean injected = false;

  private void initializeContext() {
    // Only the first call reads super.getContext(); later calls keep both fields as first set.
    if (contextWrapper == null) {
      contextWrapper = g_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      // Flag goes up before the injector call, so a throwing or re-entrant call is not repeated.
      injected = true;
      ((SocialSharingFragment_GeneratedInjector) ((c_2) e_2.a(this)).j()).injectSocialSharingFragment(((SocialSharingFragment) e_2.a(this)));
    }
  }

  @Override
  public Context getContext() {
    // Detached before any initialization means the flag is still false, so null is returned.
    if ((super.getContext() == null) && (!disableGetContextFix)) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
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
    // False only when a wrapper exists and g_2.d of it is another activity.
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
