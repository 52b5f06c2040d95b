/*
 * Builds the service's Hilt component manager on first use and injects the service through the
 * ServiceComponent it yields. componentManager() creates the manager once per instance, under a
 * lock, and generatedComponent() reads the component from that manager, which is the path inject()
 * takes.
 */
package notifier;

import com.google.firebase.messaging.FirebaseMessagingService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import fr.belsavel.belsavel.app.notifications.BelsavelFcmListenerService;
import fr.belsavel.belsavel.app.ui.ServiceComponent;

/**
 * Base of BelsavelFcmListenerService. Injects the service's fields in onCreate, before any message
 * is handed to it.
 */
public abstract class BaseFcmListenerService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that skips the lock sees a fully built manager once another thread has
   * set it.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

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
    // The flag keeps injection to one run per instance, even if a subclass calls inject() again.
    if (!injected) {
      injected = true;
      ((ServiceComponent) generatedComponent()).injectFcmListenerService(UnsafeCasts.<BelsavelFcmListenerService>unsafeCast(this));
    }
  }
}
