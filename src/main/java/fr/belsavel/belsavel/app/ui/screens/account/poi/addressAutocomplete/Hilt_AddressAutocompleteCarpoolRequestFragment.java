/*
 * Adds Hilt injection on top of AddressAutocompleteFragment for
 * AddressAutocompleteCarpoolRequestFragment. Attaching wraps the host context once and injects
 * through AddressAutocompleteCarpoolRequestFragmentComponent. getContext and the layout inflater
 * then expose that component to the fragment and its views. The injected flag and the wrapper are
 * private to this class, are set on the first attach, and are never reset.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete;

import addressautocompleteinjection.AddressAutocompleteCarpoolRequestFragmentComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_AddressAutocompleteCarpoolRequestFragment extends AddressAutocompleteFragment {
    private ContextWrapper componentContext;
    private boolean componentContextChecked;

    private boolean injected = false;

    @Override
    public Context getContext() {
        // Null comes back before any attach. After a detach, null comes back only when
        // componentContextChecked is false. Otherwise the cached wrapper is returned.
        if (super.getContext() == null && !componentContextChecked) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    private void initializeComponentContext() {
        // Builds the wrapper only while it is unset, and reads the fix flag at the same moment
        // from the same host context.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies only once, on first attach.
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // Setting the flag first means the second onAttach overload, or a later reattach,
            // skips injection, and so does any call after a failed injection.
            injected = true;
            ((AddressAutocompleteCarpoolRequestFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AddressAutocompleteCarpoolRequestFragment) UnsafeCasts.unsafeCast(this));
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
        // Views inflated through this clone see the wrapper as their context, instead of the plain
        // host context.
        return standardLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(standardLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach always passes. Later attaches pass only with the activity the wrapper
        // was built on.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

}
