/*
 * Static setters that place dependencies into InterestFragment's fields, one setter per field.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.interest;

import app.database.DatabaseManager;

import app.remoteconfig.SessionStore;

// Sets the injected fields of InterestFragment
public final class InterestFragmentInjector {
    /**
     * Stores the given DatabaseManager in the fragment's navigator field.
     */
    public static void setNavigator(InterestFragment interestFragment, DatabaseManager databaseManager) {
        interestFragment.navigator = databaseManager;
    }

    public static void setCallback(InterestFragment interestFragment, InterestCallbacks.TicketCheckerStep ticketCheckerStep) {
        interestFragment.callback = ticketCheckerStep;
    }

    /**
     * Stores the given SessionStore in the fragment's sessionStore field.
     */
    public static void setViewModel(InterestFragment interestFragment, SessionStore sessionStore) {
        interestFragment.sessionStore = sessionStore;
    }
}
