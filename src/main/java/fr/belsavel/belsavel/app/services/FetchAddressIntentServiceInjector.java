package fr.belsavel.belsavel.app.services;

import app.api.ApiManager;

/**
 * Sets the injected field of FetchAddressIntentService. No null check is made.
 */
public final class FetchAddressIntentServiceInjector {
  public static void injectApiManager(FetchAddressIntentService instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }
}
