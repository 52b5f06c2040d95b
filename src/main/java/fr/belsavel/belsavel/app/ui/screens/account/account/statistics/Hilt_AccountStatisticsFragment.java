/*
 * Hooks AccountStatisticsFragment into Hilt: attaching builds one context wrapper for this
 * fragment and then has AccountStatisticsComponent inject it. getContext and the layout inflater
 * hand out that wrapper instead of the host's own context. The injected flag and cached wrapper
 * are shared by both onAttach overloads, which is why each call can safely run the same two steps.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.account.account.AccountTabBaseViewFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import profile.AccountStatisticsComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt base class that injects AccountStatisticsFragment when it is attached. */
public abstract class Hilt_AccountStatisticsFragment extends AccountTabBaseViewFragment {
  /**
   * Set ahead of the component call, so whichever onAttach overload comes second skips injection.
   */
  private boolean injected;
  private ContextWrapper componentContext;
  private boolean hasFragmentContext;

  /**
   * Builds the wrapper and reads the flag only when no wrapper exists yet, so both stay fixed for
   * the rest of the instance's life.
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
      ((AccountStatisticsComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAccountStatisticsFragment((AccountStatisticsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: once detached, super.getContext() is null; a true captured flag still yields the
    // old wrapper, a false one yields null.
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
    // The returned inflater is a clone whose context wraps the original and this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Any wrapper built before must belong to this same activity, or the check fails with the
    // given message.
    Preconditions.checkState(wrappedContext == null
        || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponent();
    inject();
  }
}
