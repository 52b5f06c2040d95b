/*
 * Activity base that injects itself once, as soon as a Context becomes available, by casting
 * itself to a component holder and handing the concrete ChallengeDetailsActivity to that
 * component's injector.
 */
package fr.belsavel.belsavel.app.ui.screens.account.challenge;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import fr.belsavel.belsavel.app.ui.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class HiltChallengeDetailsActivity extends BaseActivity {
  private boolean injected = false;

  /**
   * Package-private, so only subclasses in this package can extend it; the listener is registered
   * before any context exists.
   */
  HiltChallengeDetailsActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ChallengeDetailsActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ChallengeDetailsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
