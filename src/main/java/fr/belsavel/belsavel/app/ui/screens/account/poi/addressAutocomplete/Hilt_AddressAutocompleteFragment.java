/*
 * Brings AddressAutocompleteFragment under Hilt injection on top of
 * BaseLocationPermissionsFragment. On attach, the host context is wrapped once and fields are
 * injected through AddressAutocompleteFragmentComponent. From then on, getContext returns that
 * wrapper, and the inflater returned by onGetLayoutInflater is rebound to a wrapper. Both onAttach
 * overloads call initialize and then inject. Guards on the stored wrapper and on the injected flag
 * make every call after the first a no-op.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete;

import addressautocompleteinjection.AddressAutocompleteFragmentComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.BaseLocationPermissionsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_AddressAutocompleteFragment extends BaseLocationPermissionsFragment {
    private ContextWrapper componentContext;
    private boolean componentContextChecked;

    private boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null before the first attach. After a detach, null is returned unless the flag
        // read at first attach is true, in which case the stale wrapper is still returned.
        if (super.getContext() == null && !componentContextChecked) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    private void initializeComponentContext() {
        // The guard keeps one wrapper per instance. The flag is computed from the same host
        // context at the same time.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies only once, on first attach.
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // Flag first, so that a repeated or failing call never injects twice.
            injected = true;
            ((AddressAutocompleteFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AddressAutocompleteFragment) UnsafeCasts.unsafeCast(this));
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
        // The standard inflater is cloned, not changed. Only this fragment's inflation uses the
        // wrapper.
        return standardLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(standardLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper outlives detach, so attaching to a different activity trips this state
        // check.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

}
