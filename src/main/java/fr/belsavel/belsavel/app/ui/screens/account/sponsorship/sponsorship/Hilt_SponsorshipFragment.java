package fr.belsavel.belsavel.app.ui.screens.account.sponsorship.sponsorship;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import sponsorship.SponsorshipInjector;

import base.BaseFragment;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/**
 * Injects SponsorshipFragment's fields once on attach and serves a component-bound context.
 */
public abstract class Hilt_SponsorshipFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      // Flipped before the injector runs, so later attach callbacks skip injection.
      injected = true;
      ((SponsorshipInjector) ((c_2)
      e_2.a(this)).j()).injectFragment((SponsorshipFragment) e_2.a(this));
    }
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Detached fragments report null, unless the flag recorded at first initialization says
    // otherwise.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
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
    ContextWrapper componentContext = this.componentContext;
    // The context is built only once, so reattaching to a different activity fails this condition.
    d_2.d(componentContext == null
        || g_2.d(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    initializeComponentContext();
    inject();
  }
}
