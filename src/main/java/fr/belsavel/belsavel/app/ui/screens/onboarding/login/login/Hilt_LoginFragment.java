/*
 * Wraps the context of LoginFragment in a fragment-bound ContextWrapper and injects the fragment
 * through LoginComponent on attach. ensureComponentContext creates the wrapper once, and
 * getContext returns it. Both onAttach overloads then call inject, which the injected flag guards.
 * onGetLayoutInflater returns a clone of the parent inflater whose context is a wrapper built from
 * the inflater and this fragment.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import login.LoginComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_LoginFragment extends BaseFragment {
	private ContextWrapper componentContext;
	private boolean contextInjected;
	private boolean injected = false;

	/**
	 * The null check skips both assignments once a wrapper exists, even if the base context has
	 * since changed, so the first attach fixes both fields.
	 */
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
			// The runtime object must implement GeneratedComponentManagerHolder and expose a
			// LoginComponent, or these casts throw ClassCastException.
			LoginComponent component = (LoginComponent)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent();
			component.injectLoginFragment((LoginFragment)UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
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
		// The clone, not the parent inflater, is what the fragment inflates its views with.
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
