package fr.belsavel.belsavel.app.ui.screens.account.payment.payment;

import paymentinjection.PaymentFragmentComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import contextcheck.ContextChecks;

import fragmentcontext.FragmentContextHelper;

import injection.ComponentAccess;
import injection.ComponentHolder;
import injection.Preconditions;

public abstract class Hilt_PaymentFragment extends BaseFragment {
    private ContextWrapper componentContext;
    private boolean componentContextChecked;

    private boolean injected = false;

    @Override
    public Context getContext() {
        if (super.getContext() == null && !componentContextChecked) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextHelper.createContextWrapper(super.getContext(), this);
            // Computed only alongside the wrapper. When true, getContext keeps returning the
            // wrapper after the base context is gone.
            componentContextChecked = ContextChecks.isHiltContext(super.getContext());
        }
    }

    // Injects the fragment's dependencies only once, on first attach.
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // Marking before injecting means a failed or re-entrant inject is not retried.
            injected = true;
            ((PaymentFragmentComponent) ((ComponentHolder) ComponentAccess.get(this)).generatedComponent()).inject((PaymentFragment) ComponentAccess.get(this));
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
        return standardLayoutInflater.cloneInContext(FragmentContextHelper.createInflaterContext(standardLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked before initializeComponentContext so the first attach passes with no wrapper
        // yet. Re-attaching to another activity fails, since the wrapper is built only once,
        // around the first context.
        Preconditions.checkState(
                componentContext == null || FragmentContextHelper.unwrapActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

}
