/*
 * Hilt base class for the cab confirmation fragment, built on the location-permission base
 * fragment and bound to CabConfirmationComponent. The first attach wraps the host context and then
 * injects members through the component; later attaches do not inject again. getContext and
 * inflated layouts use wrapped contexts, and attaching from a different activity fails the state
 * check.
 */
package fr.belsavel.belsavel.app.ui.screens.cab.confirmation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import cabconfirmation.CabConfirmationComponent;

import fr.belsavel.belsavel.app.ui.screens.BaseLocationPermissionsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CabConfirmationFragment extends BaseLocationPermissionsFragment {
  /**
   * Null until ensureComponentContext runs; after that it holds the same wrapper for the
   * fragment's lifetime.
   */
  private ContextWrapper componentContext;

  private boolean disableGetContext;

  private boolean injected = false;

  /** Injects this fragment's members through the generated component, once. */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((CabConfirmationComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCabConfirmationFragment((CabConfirmationFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // With the base context gone and the flag false, this returns null instead of the cached
    // wrapper.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone uses a wrapper of the inflater tied to this fragment, so views resolve the
    // component through it.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag is taken from the same base context the wrapper was built from, and is never
      // re-read afterwards.
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
}
