package fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses;

import regularrideaddresses.RegularRideAddressesComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/**
 * Same attach and injection flow as the other screens, on top of BaseRegularRideAddressesFragment.
 */
public abstract class Hilt_RegularRideAddressesFragment extends BaseRegularRideAddressesFragment {
  private ContextWrapper componentContext;

  private boolean contextInjected;

  private boolean injected = false;

  private void injectIfNecessary() {
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      contextInjected = a_2.a(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // The flag is set before injecting, so the second onAttach overload does nothing here.
    if (!injected) {
      injected = true;
      // Hands this fragment to its generated component for member injection
      ((RegularRideAddressesComponent) ((c_2) e_2.a(this)).j()).inject((RegularRideAddressesFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Before attach this returns null unless contextInjected is true.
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
    // Inflated views get the g_2.c context, not the raw inflater context.
    return cloneInContext.cloneInContext(g_2.c(cloneInContext, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // componentContext is read before injectIfNecessary runs, so a first attach always passes this
    // check.
    d_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
