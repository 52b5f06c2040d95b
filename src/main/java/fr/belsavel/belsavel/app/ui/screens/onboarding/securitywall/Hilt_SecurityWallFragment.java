/*
 * Gives SecurityWallFragment a fragment-bound ContextWrapper and injects it from
 * SecurityWallComponent on attach. The cached wrapper and its flag decide what getContext returns.
 * inject runs its component call once, no matter how many times each onAttach overload calls it.
 * onGetLayoutInflater builds a separate wrapper around the inflater for view inflation.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import securitywall.SecurityWallComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SecurityWallFragment extends BaseFragment {
	private ContextWrapper componentContext;
	private boolean contextInjected;
	private boolean injected = false;

	private void ensureComponentContext() {
		if (this.componentContext == null) {
			this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			// Evaluated once, against the same base context used for the wrapper.
			this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	protected void inject() {
		if (!this.injected) {
			this.injected = true;
			SecurityWallComponent component = (SecurityWallComponent)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent();
			// The instance must be a SecurityWallFragment at runtime, with a SecurityWallComponent
			// behind its GeneratedComponentManagerHolder, or this throws ClassCastException.
			component.injectSecurityWallFragment((SecurityWallFragment)UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
		// Example: a detached fragment whose flag is false gets null. The same fragment with the
		// flag true gets the wrapper cached at attach time.
		if (super.getContext() == null && !this.contextInjected) {
			return null;
		} else {
			this.ensureComponentContext();
			return this.componentContext;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.ensureComponentContext();
		this.inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Each call builds a new wrapper, so the inflater context differs from the object cached
		// in componentContext.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.ensureComponentContext();
		this.inject();
	}
}
