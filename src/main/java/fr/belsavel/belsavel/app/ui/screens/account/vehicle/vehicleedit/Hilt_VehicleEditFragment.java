package fr.belsavel.belsavel.app.ui.screens.account.vehicle.vehicleedit;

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

import vehicle.VehicleEditComponent;

/**
 * Base for VehicleEditFragment. The cast in inject() throws unless the concrete fragment is that
 * subclass.
 */
public abstract class Hilt_VehicleEditFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean disableGetContext;

  private boolean injected = false;

  /** Injects this fragment's members through the generated component, once. */
  @Override
  protected void inject() {
    if (!injected) {
      // Both onAttach overloads call inject(), one possibly nested in the other. Flagging first
      // makes the repeat a no-op and prevents retrying a throw.
      injected = true;
      ((VehicleEditComponent) ((c_2) e_2.a(this)).j()).injectVehicleEditFragment((VehicleEditFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // After detach this yields null unless disableGetContext was set.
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
    return inflater.cloneInContext(g_2.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Captured before ensureComponentContext, so null means first attach.
    ContextWrapper wrappedContext = componentContext;
    d_2.d(wrappedContext == null || g_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  private void ensureComponentContext() {
    // Only the first attach builds the wrapper, and later attaches keep it.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      disableGetContext = a_2.a(super.getContext());
    }
  }
}
