package fr.belsavel.belsavel.app.ui.screens.match;

import app.api.ApiManager;

/**
 * Sets the injected field of MatchDetailsActivity. No null check is made.
 */
public final class MatchDetailsInjector {
  public static void injectApiManager(MatchDetailsActivity instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }
}
