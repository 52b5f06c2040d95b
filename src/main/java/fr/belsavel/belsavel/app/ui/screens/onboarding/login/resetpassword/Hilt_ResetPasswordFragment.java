/*
 * Binds ResetPasswordFragment to a ContextWrapper and fills its dependencies from
 * ResetPasswordComponent when it attaches. The wrapper and the flag read with it are created
 * together in ensureComponentContext. getContext uses them to decide between null and the wrapper.
 * Either onAttach overload builds the wrapper before injecting, and a repeated call does nothing
 * further.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import resetpassword.ResetPasswordComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_ResetPasswordFragment extends BaseFragment {
	/**
	 * Null until the first attach or the first getContext call with a non-null base context.
	 */
	private ContextWrapper componentContext;
	private boolean contextInjected;
	private boolean injected = false;

	private void ensureComponentContext() {
		if (this.componentContext == null) {
			this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	protected void inject() {
		// Guarded so ResetPasswordComponent injects the fragment at most once, however many attach
		// callbacks arrive.
		if (!this.injected) {
			this.injected = true;
			ResetPasswordComponent component = (ResetPasswordComponent)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent();
			component.injectResetPasswordFragment((ResetPasswordFragment)UnsafeCasts.unsafeCast(this));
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
		// If onAttach(Activity) already ran, the wrapper exists and injected is true, so both
		// calls below return without work.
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
		// Guards against the fragment being reattached to a different activity while still holding
		// the wrapper from the first one.
		Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.ensureComponentContext();
		this.inject();
	}
}
