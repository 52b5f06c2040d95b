/*
 * Hooks WalletTransactionHistoryFragment into Hilt. Each onAttach overload first ensures a
 * component context wrapper exists around the host context, then injects fields through
 * WalletTransactionHistoryFragmentComponent. The same wrapper is what getContext returns.
 * onGetLayoutInflater wraps the inflater as well, so inflated views also reach the fragment's
 * component. The wrapper, the fix flag and the injected flag are all written once and never
 * cleared.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.transactionhistory;

import transactionhistoryinjection.WalletTransactionHistoryFragmentComponent;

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

public abstract class Hilt_WalletTransactionHistoryFragment extends BaseFragment {
    private ContextWrapper componentContext;
    private boolean componentContextChecked;

    private boolean injected = false;

    @Override
    public Context getContext() {
        // With no host and the flag false, this yields null, both before the first attach and
        // after a detach. With the flag true, it keeps returning the wrapper made on the first
        // attach, even while detached.
        if (super.getContext() == null && !componentContextChecked) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    private void initializeComponentContext() {
        // The null check makes repeat calls free. Whatever is computed on the first call stays
        // fixed for the life of the instance.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies only once, on first attach.
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag goes up before the inject call, so an exception here leaves the fragment
            // uninjected on later attaches.
            injected = true;
            ((WalletTransactionHistoryFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((WalletTransactionHistoryFragment) UnsafeCasts.unsafeCast(this));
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
        // The inflater from super is wrapped, not replaced, so its own settings carry over to the
        // clone.
        LayoutInflater standardLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return standardLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(standardLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Since the wrapper persists, reattaching to another activity throws rather than keeping a
        // stale context.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

}
