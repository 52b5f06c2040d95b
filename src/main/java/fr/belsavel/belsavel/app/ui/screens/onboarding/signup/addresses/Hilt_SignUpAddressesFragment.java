/*
 * Wraps the context of SignUpAddressesFragment and injects the fragment through
 * SignUpAddressesComponent when it attaches, on top of BaseRegularRideAddressesFragment. The
 * wrapper is created once in ensureComponentContext and reused by getContext and both onAttach
 * overloads. The injected flag makes the component call happen only once. onGetLayoutInflater
 * hands views a separately built wrapper around the parent inflater.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.BaseRegularRideAddressesFragment;

import app.onboarding.SignUpAddressesComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SignUpAddressesFragment extends BaseRegularRideAddressesFragment {
	private ContextWrapper componentContext;
	private boolean contextInjected;
	/**
	 * Flipped before the component call, so a second onAttach overload returns from inject early.
	 */
	private boolean injected = false;

	private void ensureComponentContext() {
		if (this.componentContext == null) {
			this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	protected void inject() {
		if (!this.injected) {
			this.injected = true;
			// The cast to GeneratedComponentManagerHolder and then to SignUpAddressesComponent
			// throws ClassCastException if the runtime object does not provide them.
			SignUpAddressesComponent component = (SignUpAddressesComponent)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent();
			component.injectSignUpAddressesFragment((SignUpAddressesFragment)UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
		// Returns null when detached unless the base context passed FragmentGetContextFix.isFragmentGetContextFixDisabled
		// when the wrapper was built.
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
		// Creating the wrapper first means getContext returns it from here on, not null.
		this.ensureComponentContext();
		this.inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// The clone carries a wrapper built from the inflater and this fragment, not from
		// componentContext.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Passes on the first attach while componentContext is null. It fails if a later attach
		// reaches a different activity than the cached wrapper's.
		Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.ensureComponentContext();
		this.inject();
	}
}
