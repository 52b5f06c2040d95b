/*
 * Wraps the host context of TicketCheckerFragment in a ContextWrapper tied to the fragment, and
 * injects the fragment through TicketCheckerComponent when it attaches. Either onAttach overload
 * builds the wrapper first and then injects. getContext hands out that wrapper, and
 * onGetLayoutInflater returns an inflater cloned around a new one. The three fields carry state
 * across these callbacks: the cached wrapper, the flag read alongside it, and whether injection
 * has already run.
 */
package fr.belsavel.belsavel.app.ui.screens.match.ticketchecker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import fr.belsavel.belsavel.app.ui.screens.BaseLocationPermissionsFragment;

import ticketchecker.TicketCheckerComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_TicketCheckerFragment extends BaseLocationPermissionsFragment {
	private ContextWrapper componentContext;
	/**
	 * Read only together with the wrapper. Once true, getContext keeps returning the cached
	 * wrapper even after super.getContext() turns null.
	 */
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
		if (!this.injected) {
			// Set before the component call, so whichever onAttach overload runs second returns
			// here without injecting again.
			this.injected = true;
			TicketCheckerComponent component = (TicketCheckerComponent)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent();
			component.injectTicketCheckerFragment((TicketCheckerFragment)UnsafeCasts.unsafeCast(this));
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
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Passes on the first attach because componentContext is still null. After that it fails
		// if the cached wrapper belongs to a different activity than the one now attaching.
		Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.ensureComponentContext();
		this.inject();
	}
}
