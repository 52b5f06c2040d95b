package fr.belsavel.belsavel.app.ui.screens.cab.request;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import cabrequest.CabRequestComponent;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/**
 * Base for CabRequestFragment. The cast in inject() throws unless the concrete fragment is that
 * subclass.
 */
public abstract class Hilt_CabRequestFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean disableGetContext;

  private boolean injected = false;

  /** Injects this fragment's members through the generated component, once. */
  @Override
  protected void inject() {
    if (!injected) {
      // Both onAttach overloads reach inject(), one possibly inside the other. Flagging first
      // makes the repeat a no-op and stops a retry after a throw.
      injected = true;
      ((CabRequestComponent) ((c_2) e_2.a(this)).j()).injectCabRequestFragment((CabRequestFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null after detach unless disableGetContext is set.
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
    // Taken before ensureComponentContext, so null means first attach.
    ContextWrapper wrappedContext = componentContext;
    d_2.d(wrappedContext == null || g_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  private void ensureComponentContext() {
    // Created only while null, so later attaches keep the first wrapper.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      disableGetContext = a_2.a(super.getContext());
    }
  }
}
