/*
 * Wires PaymentFragment into Hilt. On attach, the host context is wrapped once in a component
 * wrapper and fields are injected through PaymentFragmentComponent. getContext and the inflater
 * returned by onGetLayoutInflater expose that component to the fragment and to its views. Both
 * onAttach overloads run the same steps, initialize and then inject, and the once-only guards make
 * the later call add nothing.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.payment;

import paymentinjection.PaymentFragmentComponent;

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

public abstract class Hilt_PaymentFragment extends BaseFragment {
    private ContextWrapper componentContext;
    private boolean componentContextChecked;

    private boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null when the fragment has never been attached. After a detach it returns null
        // only if the fix flag read at first attach was false. Otherwise it returns the wrapper
        // built on that first attach.
        if (super.getContext() == null && !componentContextChecked) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    private void initializeComponentContext() {
        // Only the first call, made while the wrapper is unset, builds it and reads the fix flag.
        // getContext and both onAttach overloads all come through here.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies only once, on first attach.
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // Marked before injecting, so the injection runs at most once per instance, even if it
            // throws.
            injected = true;
            ((PaymentFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PaymentFragment) UnsafeCasts.unsafeCast(this));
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
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

}
