/*
 * Fills the fields of an OnBootServiceReceiver once per receiver instance: onReceive hands the
 * context to inject, which gets the application component from it and passes it this receiver.
 * Subclasses must be OnBootServiceReceiver, since this is cast to it without a check.
 */
package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import fr.belsavel.belsavel.app.ui.ApplicationComponent;
import fr.belsavel.belsavel.app.receivers.OnBootServiceReceiver;

/**
 * Base of OnBootServiceReceiver. Injects the receiver's fields on the first onReceive, so subclasses call
 * super.onReceive before reading them.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    // The volatile flag lets later broadcasts skip the lock; the second check under the lock stops
    // two threads from injecting twice.
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((ApplicationComponent) BroadcastReceiverComponentManager.generatedComponent(context)).injectOnBootServiceReceiver(UnsafeCasts.<OnBootServiceReceiver>unsafeCast(this));
          // Raised only once injection returns, so a throwing injection is tried again next time.
          injected = true;
        }
      }
    }
  }
}
