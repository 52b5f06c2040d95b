/*
 * Static setters filling CopilotViewModel's currencyFormatter and imageManager fields; each
 * assigns its argument directly, and they may run in any order.
 */
package fr.belsavel.belsavel.app.ui.views;

import app.date.CurrencyFormatter;

import analytics.ImageManager;

public final class CopilotViewModelInjector {
  public static void injectCurrencyFormatter(CopilotViewModel view, CurrencyFormatter currencyFormatter) {
    view.currencyFormatter = currencyFormatter;
  }

  public static void injectImageManager(CopilotViewModel view, ImageManager imageManager) {
    view.imageManager = imageManager;
  }
}
