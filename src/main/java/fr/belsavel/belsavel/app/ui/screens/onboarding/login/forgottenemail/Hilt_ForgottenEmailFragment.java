package fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenemail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import base.BaseFragment;

import forgottenemail.ForgottenEmailComponent;

import checks.ContextChecks;

import helpers.FragmentContextHelper;

import components.ComponentAccess;
import components.ComponentHolder;
import components.Preconditions;

/**
 * Injects the forgotten email fragment's dependencies on attach and supplies a context wrapper
 * bound to this fragment.
 */
public abstract class Hilt_ForgottenEmailFragment extends BaseFragment {
	private ContextWrapper componentContext;
	private boolean contextInjected;
	private boolean injected = false;

	private void ensureComponentContext() {
		if (this.componentContext == null) {
			this.componentContext = FragmentContextHelper.createContextWrapper(super.getContext(), this);
			this.contextInjected = ContextChecks.isHiltContext(super.getContext());
		}
	}

	@Override
	protected void inject() {
		// Both onAttach overloads call this, and the guard keeps injection to one run. The flag is
		// set first, so a failed injection is not retried.
		if (!this.injected) {
			this.injected = true;
			ForgottenEmailComponent component = (ForgottenEmailComponent)((ComponentHolder)ComponentAccess.get(this)).getComponent();
			component.injectForgottenEmailFragment((ForgottenEmailFragment)ComponentAccess.get(this));
		}
	}

	@Override
	public Context getContext() {
		// Null before attach unless ContextChecks.isHiltContext held for the base context.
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
		// Clones the inflater so views inflated here see the fragment-bound context instead of the
		// plain activity one.
		return inflater.cloneInContext(FragmentContextHelper.createInflaterContext(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Preconditions.checkState(this.componentContext == null || FragmentContextHelper.unwrapActivity(this.componentContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.ensureComponentContext();
		this.inject();
	}
}
