/*
 * Wires PoiEditFragment into Hilt on top of BaseLocationPermissionsFragment. Each onAttach
 * overload creates the context wrapper if needed, then injects fields through
 * PoiEditFragmentComponent. getContext returns that wrapper, and onGetLayoutInflater clones the
 * inflater onto a wrapper so views can reach the fragment's component. All three fields are
 * written on the first attach and are never cleared.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.edit;

import poieditinjection.PoiEditFragmentComponent;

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

public abstract class Hilt_PoiEditFragment extends BaseLocationPermissionsFragment {
    private ContextWrapper componentContext;
    private boolean componentContextChecked;

    private boolean injected = false;

    @Override
    public Context getContext() {
        // Null before the first attach, and also after a detach when the fix flag is false. In
        // every other case the cached wrapper is returned.
        if (super.getContext() == null && !componentContextChecked) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    private void initializeComponentContext() {
        // Only the first call with the wrapper unset does any work. The fix flag is read from the
        // same host context.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies only once, on first attach.
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // Marked before the inject call, so injection happens at most once per instance.
            injected = true;
            ((PoiEditFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PoiEditFragment) UnsafeCasts.unsafeCast(this));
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
        // Inflated views receive the wrapper as their context.
        return standardLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(standardLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check holds for the first attach, or for the same activity again. Any other activity
        // raises an error.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

}
