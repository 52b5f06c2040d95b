/*
 * Injection base for SignUpPermissionLocationFragment, layered on BaseLocationPermissionsFragment.
 * Attaching builds a ContextWrapper tied to this fragment and injects the concrete subclass, each
 * only once. getContext and the inflater then give out contexts bound to the fragment, and a
 * reattach to another activity fails a state check.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionlocation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.BaseLocationPermissionsFragment;

import permissionlocationinjection.SignUpPermissionLocationFragment_GeneratedInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SignUpPermissionLocationFragment extends BaseLocationPermissionsFragment {
    /**
     * Its host activity is what the Activity overload of onAttach compares against.
     */
    private ContextWrapper componentContext;
    private boolean contextFixEnabled;
    private boolean injected = false;

    /**
     * Reads super.getContext(), the unwrapped host context, both to wrap it and to read the flag.
     */
    private void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixEnabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Overrides the parent's inject hook; injected is set first, so the injector runs at most
     * once, even if it throws.
     */
    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SignUpPermissionLocationFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSignUpPermissionLocationFragment((SignUpPermissionLocationFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // While detached, report no context unless the flag says otherwise
        if (super.getContext() == null && !this.contextFixEnabled) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    /**
     * super.onAttach runs first, then the wrapper and injection, the same sequence as the Activity
     * overload.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    /**
     * Example: two attaches with the same activity pass, since the wrapper resolves back to it; a
     * different activity makes checkState fail.
     */
    @Override
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
