/*
 * Connects IbanFragment to Hilt injection. Each onAttach overload first builds one wrapper around
 * the host context and then injects fields through IbanFragmentComponent. getContext hands out
 * that wrapper, and onGetLayoutInflater binds inflation to a wrapper so that inflated views can
 * reach the fragment's component. The wrapper and the injected flag are set once per instance and
 * are never reset, so a repeated attach reuses both rather than rebuilding them.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.iban;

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

import ibaninjection.IbanFragmentComponent;

public abstract class Hilt_IbanFragment extends BaseFragment {
    private ContextWrapper componentContext;
    private boolean componentContextChecked;

    private boolean injected = false;

    @Override
    public Context getContext() {
        // Before the first attach, super.getContext() is null and the flag is still false, so null
        // is returned. After a detach, the old wrapper keeps being returned only if
        // componentContextChecked came out true.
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
            // The flag is set before the inject call, so an injection that throws is not retried
            // on a later attach.
            injected = true;
            ((IbanFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((IbanFragment) UnsafeCasts.unsafeCast(this));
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
        // cloneInContext returns a copy bound to the wrapper and leaves the standard inflater
        // untouched.
        return standardLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(standardLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // componentContext is never cleared, so reattaching this instance to a different activity
        // fails this check.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

}
