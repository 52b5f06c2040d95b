/*
 * Hooks AccountChallengesFragment into Hilt: on attach it builds one context wrapper tied to this
 * fragment and then has AccountChallengesComponent inject the fragment. getContext and
 * onGetLayoutInflater expose that wrapper instead of the raw host context. The injected and
 * componentContext fields carry the shared lazy state, so the two onAttach overloads can both run
 * without repeating work.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account.challenges;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import accountchallenges.AccountChallengesComponent;

import fr.belsavel.belsavel.app.ui.screens.account.account.AccountTabBaseViewFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt base class that injects AccountChallengesFragment when it is attached. */
public abstract class Hilt_AccountChallengesFragment extends AccountTabBaseViewFragment {
  /**
   * Flipped before the component call, so whichever onAttach overload runs second finds it true
   * and skips injection.
   */
  private boolean injected;
  private ContextWrapper componentContext;
  private boolean hasFragmentContext;

  /**
   * Creates the wrapper only on the first call; later calls keep the same wrapper and the flag
   * value captured with it.
   */
  private void initComponent() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasFragmentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AccountChallengesComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAccountChallengesFragment((AccountChallengesFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Only returns null when there is no host context and the flag captured in initComponent was
    // false; otherwise the cached or newly built wrapper is returned.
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
    // Clones the inflater with a wrapper around it and this fragment, so views inflated from it
    // see the fragment's component context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Checks that any existing wrapper belongs to the activity now attaching; a mismatch fails
    // with the given message.
    Preconditions.checkState(wrappedContext == null
        || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponent();
    inject();
  }
}
