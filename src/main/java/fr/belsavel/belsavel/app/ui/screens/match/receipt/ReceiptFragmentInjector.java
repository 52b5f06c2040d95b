package fr.belsavel.belsavel.app.ui.screens.match.receipt;

import app.date.CurrencyFormatter;

import analytics.ImageManager;

/**
 * Writes ReceiptFragment's injected fields directly; arguments are stored as given, with no null
 * check.
 */
public final class ReceiptFragmentInjector {
  public static void injectPresenter(ReceiptFragment fragment, CurrencyFormatter presenter) {
    fragment.presenter = presenter;
  }

  public static void injectNavigator(ReceiptFragment fragment, ImageManager navigator) {
    fragment.navigator = navigator;
  }

  public static void injectCallbacks(ReceiptFragment fragment, ReceiptViewModel.TicketCheckerStep callbacks) {
    fragment.callbacks = callbacks;
  }
}
