/*
 * Gives FetchAddressIntentService its dependencies before any intent is handled. onCreate injects
 * first, and IntentService starts its worker thread only in its own onCreate, after that. The
 * component manager is built lazily and at most once, and the injected flag keeps the fields from
 * being set twice on one instance.
 */
package fr.belsavel.belsavel.app.services;

import android.app.IntentService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import fr.belsavel.belsavel.app.ui.ServiceComponent;

/**
 * Base of FetchAddressIntentService. Injects the service's fields in onCreate, before the work
 * thread starts.
 */
public abstract class BelsavelIntentService extends IntentService implements GeneratedComponentManagerHolder {
  /**
   * Marked volatile so the unlocked first check in componentManager() sees a manager that another
   * thread finished building.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public BelsavelIntentService(String name) {
    super(name);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injection call, so any later call to inject() returns at once.
      injected = true;
      ((ServiceComponent) generatedComponent()).injectFetchAddressIntentService(UnsafeCasts.<FetchAddressIntentService>unsafeCast(this));
    }
  }
}
