/*
 * Gives ForgottenEmailFragment a ContextWrapper bound to the fragment and fills its dependencies
 * from ForgottenEmailComponent when the fragment attaches. ensureComponentContext builds the
 * wrapper lazily, and getContext and both onAttach overloads share it. onGetLayoutInflater wraps
 * the inflater separately, so views inflated from it get a context built around this fragment.
 * Each attach path creates the wrapper before injecting, and the injected flag keeps the component
 * call to one run per instance.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenemail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import forgottenemail.ForgottenEmailComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_ForgottenEmailFragment extends BaseFragment {
	private ContextWrapper componentContext;
	private boolean contextInjected;
	private boolean injected = false;

	private void ensureComponentContext() {
		if (this.componentContext == null) {
			this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			// Assigned only here, from the same base context and at the same moment as the
			// wrapper, so the two fields are always set together.
			this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	protected void inject() {
		if (!this.injected) {
			this.injected = true;
			// Requires the runtime object to implement GeneratedComponentManagerHolder with a
			// ForgottenEmailComponent behind it. Otherwise the explicit casts throw
			// ClassCastException.
			ForgottenEmailComponent component = (ForgottenEmailComponent)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent();
			component.injectForgottenEmailFragment((ForgottenEmailFragment)UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
		// Null before attach unless FragmentGetContextFix.isFragmentGetContextFixDisabled held for the base context.
		// Otherwise the wrapper is created lazily.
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
		// Builds a fresh wrapper from the inflater and this fragment on every call instead of
		// reusing componentContext.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// On the first attach componentContext is null, so the check passes. A later attach from
		// another activity fails here before any state changes.
		Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.ensureComponentContext();
		this.inject();
	}
}
