/*
 * Static setters, each writing one dependency into a TransitPassEditFragment field: dateUtils,
 * settingsStore and ticketCheckerStep. Each only assigns the given value, so nothing here enforces
 * an order or checks for null.
 */
package fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit;

import app.date.DateUtils;

import app.remoteconfig.SettingsStore;

public final class TransitPassEditFragmentInjector {
  public static void injectFirst(TransitPassEditFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  public static void injectSecond(TransitPassEditFragment instance,
      SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectThird(TransitPassEditFragment instance,
      TicketChecker.TicketCheckerStep ticketCheckerStep) {
    instance.ticketCheckerStep = ticketCheckerStep;
  }
}
