package fr.belsavel.belsavel.app.ui.screens.account.account.goals;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.account.account.AccountTabBaseViewFragment;

import goal.adapter.AccountGoalsComponent;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/** Hilt base class that injects AccountGoalsFragment when it is attached. */
public abstract class Hilt_AccountGoalsFragment extends AccountTabBaseViewFragment {
  private boolean injected;
  private ContextWrapper componentContext;
  private boolean hasFragmentContext;

  private void initComponent() {
    // The wrapper and hasFragmentContext are computed together on first use and then left
    // unchanged.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      hasFragmentContext = a_2.a(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // The injected flag is raised first, so repeated or overlapping attach calls inject exactly
    // once.
    if (!injected) {
      injected = true;
      ((AccountGoalsComponent) ((c_2) e_2.a(this)).j()).injectAccountGoalsFragment((AccountGoalsFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Before attach, with no context ever recorded, this returns null instead of creating a
    // wrapper.
    if (super.getContext() == null && !hasFragmentContext) {
      return null;
    }
    initComponent();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponent();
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
    ContextWrapper wrappedContext = componentContext;
    // The condition is false when an earlier wrapper resolves to an activity other than this one.
    d_2.d(wrappedContext == null
        || g_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponent();
    inject();
  }
}
