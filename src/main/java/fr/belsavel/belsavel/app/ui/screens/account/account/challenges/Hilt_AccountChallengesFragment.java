package fr.belsavel.belsavel.app.ui.screens.account.account.challenges;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import accountchallenges.AccountChallengesComponent;

import fr.belsavel.belsavel.app.ui.screens.account.account.AccountTabBaseViewFragment;

import ob.a_2;

import sb.g_2;

import vb.c_2;
import vb.d_2;
import vb.e_2;

/** Hilt base class that injects AccountChallengesFragment when it is attached. */
public abstract class Hilt_AccountChallengesFragment extends AccountTabBaseViewFragment {
  private boolean injected;
  private ContextWrapper componentContext;
  private boolean hasFragmentContext;

  private void initComponent() {
    // The wrapper and hasFragmentContext are fixed on first use and never rebuilt for a later
    // context.
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      hasFragmentContext = a_2.a(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag flips before injecting, so the two onAttach overloads together inject this
      // fragment at most once.
      injected = true;
      ((AccountChallengesComponent) ((c_2) e_2.a(this)).j()).injectAccountChallengesFragment((AccountChallengesFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Before any attach, with nothing recorded, this returns null rather than wrapping a null
    // context.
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
    // A second attach to a different activity makes this condition false, as the message
    // describes.
    d_2.d(wrappedContext == null
        || g_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponent();
    inject();
  }
}
