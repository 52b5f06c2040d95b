/*
 * Supplies ForgottenPasswordFragment with a context wrapper bound to the fragment and injects it
 * from ForgottenPasswordComponent during attach. The wrapper is cached in componentContext on
 * first need and returned by getContext from then on. The injected flag lets both onAttach
 * overloads call inject while the component call runs once. onGetLayoutInflater clones the
 * inflater around its own new wrapper.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenpassword;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import forgottenpassword.ForgottenPasswordComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_ForgottenPasswordFragment extends BaseFragment {
	private ContextWrapper componentContext;
	private boolean contextInjected;
	/**
	 * Stays true for the instance's lifetime, because nothing here resets it.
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
			ForgottenPasswordComponent component = (ForgottenPasswordComponent)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent();
			component.injectForgottenPasswordFragment((ForgottenPasswordFragment)UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
		// Before the first attach, super.getContext() is null and contextInjected is still false,
		// so this returns null. After a detach, it returns the cached wrapper only if the flag
		// came back true when the wrapper was built.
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
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Compares the activity found behind the cached wrapper with the one passed in. For
		// example, a second attach to the same activity passes, while one to a new activity fails.
		Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.ensureComponentContext();
		this.inject();
	}
}
