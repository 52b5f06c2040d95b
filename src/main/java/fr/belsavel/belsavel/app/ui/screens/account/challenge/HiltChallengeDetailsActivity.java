package fr.belsavel.belsavel.app.ui.screens.account.challenge;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import fr.belsavel.belsavel.app.ui.BaseActivity;

import components.ComponentAccess;
import components.ComponentHolder;

public abstract class HiltChallengeDetailsActivity extends BaseActivity {
  private boolean injected = false;

  /**
   * Registered at construction so injection runs as soon as a context exists, without subclasses
   * calling inject().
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
      // Set before injecting, so later calls never inject twice.
      injected = true;
      ((ChallengeDetailsActivityInjector) ((ComponentHolder) ComponentAccess.cast(this)).getComponent()).inject((ChallengeDetailsActivity) ComponentAccess.cast(this));
    }
  }
}
