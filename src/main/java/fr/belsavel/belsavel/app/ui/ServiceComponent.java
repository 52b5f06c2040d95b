/*
 * Each abstract method takes one service and sets the @Inject members of its declared class, so a
 * service needs its own method here to be filled.
 */
package fr.belsavel.belsavel.app.ui;

import fr.belsavel.belsavel.app.notifications.BelsavelFcmListenerService;
import fr.belsavel.belsavel.app.services.FetchAddressIntentService;

/**
 * Service scope: injects the services that extend a Hilt service base.
 */
public abstract class ServiceComponent implements dagger.hilt.android.components.ServiceComponent,
    dagger.hilt.internal.GeneratedComponent {
  public abstract void injectFetchAddressIntentService(FetchAddressIntentService fetchAddressIntentService);

  public abstract void injectFcmListenerService(BelsavelFcmListenerService belsavelFcmListenerService);
}
