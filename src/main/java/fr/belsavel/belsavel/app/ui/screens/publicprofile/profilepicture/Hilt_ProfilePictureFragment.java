package fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import profilepictureinjection.ProfilePictureFragment_GeneratedInjector;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/**
 * Creates its context wrapper once and never resets it; member injection runs at most once.
 */
public abstract class Hilt_ProfilePictureFragment extends BaseFragment {
  private ContextWrapper contextWrapper;

  private boolean disableGetContextFix;

  private boolean injected = false;

  private void initializeContext() {
    // Only the first call with a null wrapper reads super.getContext(); both fields then stay
    // fixed.
    if (contextWrapper == null) {
      contextWrapper = g_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      // Raised before injecting, so a failing or re-entrant call does not inject twice.
      injected = true;
      ((ProfilePictureFragment_GeneratedInjector) ((c_2) e_2.a(this)).j()).injectProfilePictureFragment(((ProfilePictureFragment) e_2.a(this)));
    }
  }

  @Override
  public Context getContext() {
    // Until initializeContext has run the flag is false, so a detached fragment gets null.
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
    // False only when a wrapper exists and g_2.d of it is a different activity.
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
