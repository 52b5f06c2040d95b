/*
 * Static setters that copy each supplied dependency straight into one TicketCheckerFragment field.
 * They have no null check and no return value, and they overwrite whatever the field held.
 */
package fr.belsavel.belsavel.app.ui.screens.match.ticketchecker;

import app.date.CurrencyFormatter;

import app.remoteconfig.SettingsStore;

/**
 * Assigns the fields directly, so currencyFormatter, settingsStore and ticketCheckerViewModelFactory must
 * stay visible to this package.
 */
public final class TicketCheckerFragmentInjector {
	public static void injectTicketRepository(TicketCheckerFragment instance, CurrencyFormatter ticketRepository) {
		instance.currencyFormatter = ticketRepository;
	}

	public static void injectTicketCheckerStore(TicketCheckerFragment instance, SettingsStore ticketCheckerStore) {
		instance.settingsStore = ticketCheckerStore;
	}

	/**
	 * The factory is only stored here, not called.
	 */
	public static void injectTicketCheckerStep(TicketCheckerFragment instance, TicketCheckerViewModel.AssistedFactory ticketCheckerStep) {
		instance.ticketCheckerViewModelFactory = ticketCheckerStep;
	}
}
