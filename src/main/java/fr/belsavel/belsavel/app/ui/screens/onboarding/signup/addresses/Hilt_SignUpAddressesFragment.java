package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.BaseRegularRideAddressesFragment;

import app.onboarding.SignUpAddressesComponent;

import checks.ContextChecks;

import helpers.FragmentContextHelper;

import components.ComponentAccess;
import components.ComponentHolder;
import components.Preconditions;

/**
 * Injects the sign-up addresses fragment's dependencies on attach and supplies a context wrapper
 * bound to this fragment.
 */
public abstract class Hilt_SignUpAddressesFragment extends BaseRegularRideAddressesFragment {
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
		// Both onAttach overloads reach here, and the flag, set before the call, limits injection
		// to one run.
		if (!this.injected) {
			this.injected = true;
			SignUpAddressesComponent component = (SignUpAddressesComponent)((ComponentHolder)ComponentAccess.get(this)).getComponent();
			component.injectSignUpAddressesFragment((SignUpAddressesFragment)ComponentAccess.get(this));
		}
	}

	@Override
	public Context getContext() {
		// Returns null when detached unless the base context passed ContextChecks.isHiltContext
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
		this.ensureComponentContext();
		this.inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Inflates views against the fragment-bound context rather than the inflater's own.
		return inflater.cloneInContext(FragmentContextHelper.createInflaterContext(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws when the wrapper already points at another activity, since the fragment must not
		// carry over between activities.
		Preconditions.checkState(this.componentContext == null || FragmentContextHelper.unwrapActivity(this.componentContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.ensureComponentContext();
		this.inject();
	}
}
