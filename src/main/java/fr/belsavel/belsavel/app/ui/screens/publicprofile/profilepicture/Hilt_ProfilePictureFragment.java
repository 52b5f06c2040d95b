/*
 * Binds Hilt field injection into ProfilePictureFragment's attach step. onAttach calls
 * initializeContext to wrap the host context with FragmentComponentManager. It then calls
 * injectIfNecessary, which fetches a ProfilePictureFragment_GeneratedInjector from
 * generatedComponent and injects this, cast to ProfilePictureFragment. The wrapper, the
 * get-context flag and the injected flag are instance state kept from the first attach on.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import profilepictureinjection.ProfilePictureFragment_GeneratedInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ProfilePictureFragment extends BaseFragment {
  private ContextWrapper contextWrapper;

  private boolean disableGetContextFix;

  private boolean injected = false;

  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectIfNecessary() {
    if (!injected) {
      // The casts need this to implement GeneratedComponentManagerHolder and to be a
      // ProfilePictureFragment, and the component to implement the injector interface; otherwise a
      // ClassCastException is thrown. The injected flag is already true by the time the casts run.
      injected = true;
      ((ProfilePictureFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectProfilePictureFragment(((ProfilePictureFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public Context getContext() {
    if ((super.getContext() == null) && (!disableGetContextFix)) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The Context overload follows the same order as the Activity overload, but without the
    // same-activity check.
    initializeContext();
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
    boolean sameActivity;
    if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
      sameActivity = false;
    } else {
      sameActivity = true;
    }
    Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNecessary();
  }
}
