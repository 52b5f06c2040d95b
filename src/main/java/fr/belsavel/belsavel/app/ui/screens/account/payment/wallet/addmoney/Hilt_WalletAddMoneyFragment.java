/*
 * Sets up Hilt injection for WalletAddMoneyFragment. Attaching builds a single context wrapper
 * over the host context and then injects the fragment through WalletAddMoneyFragmentComponent. The
 * fragment's own getContext and every inflater it hands out are routed through such wrappers so
 * that views can find the fragment component. Because state is kept in three per-instance fields
 * that are never reset, each instance is tied to the first activity it attaches to.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney;

import addmoneyinjection.WalletAddMoneyFragmentComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_WalletAddMoneyFragment extends BaseFragment {
    private ContextWrapper componentContext;
    /**
     * Caches the fix flag for the host context. getContext reads it to decide whether to keep
     * returning the wrapper once the fragment is detached.
     */
    private boolean componentContextChecked;

    private boolean injected = false;

    @Override
    public Context getContext() {
        // The null result covers two cases: no attach yet, and a detach with the flag false. In
        // every other case, calling initializeComponentContext is a no-op, and the cached wrapper
        // is returned.
        if (super.getContext() == null && !componentContextChecked) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies only once, on first attach.
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // Set ahead of the inject call, because both onAttach overloads reach this method, and
            // only the first should inject.
            injected = true;
            ((WalletAddMoneyFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((WalletAddMoneyFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater standardLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return standardLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(standardLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This passes on the first attach, or when the wrapper unwraps to the same activity. Any
        // other activity is rejected.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

}
