/*
 * Gives Hilt dialogs their dependencies through the fragment component. The component manager is
 * created on first use and shared by generatedComponent and inject. On attach, the component is
 * cast to DialogInjector, and the bind method for the concrete dialog type is called once per
 * instance.
 */
package app.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of the app's dialogs: when it attaches, a dialog that the fragment component injects gets
 * its fields from it. Each dialog sets its own style and view.
 */
public abstract class BaseDialogFragment extends DialogFragment implements GeneratedComponentManagerHolder {
  private FragmentComponentManager componentManager;

  /**
   * Makes a second onAttach on the same instance skip binding.
   */
  private boolean injected = false;

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = new FragmentComponentManager(this);
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // This runs after super.onAttach, so the fragment has a host when the component manager builds
    // its component.
    inject();
  }

  private void inject() {
    if (injected) {
      return;
    }
    // The flag is set before the cast and bind, so if either throws, a later attach does not try
    // again.
    injected = true;
    DialogInjector injector = (DialogInjector) generatedComponent();
    // Only the six listed types are bound. Any other subclass is marked injected but gets no
    // fields. If one listed dialog extended another, the earlier branch would win.
    if (this instanceof ProfilePictureDialog) {
      injector.bindProfilePictureDialog((ProfilePictureDialog) this);
    } else if (this instanceof RideDetailsDialog) {
      injector.bindRideDetailsDialog((RideDetailsDialog) this);
    } else if (this instanceof MobilityPackageDialogFragment) {
      injector.bindMobilityPackageDialogFragment((MobilityPackageDialogFragment) this);
    } else if (this instanceof MatchTimeDialog) {
      injector.bindMatchTimeDialog((MatchTimeDialog) this);
    } else if (this instanceof PriceDialog) {
      injector.bindPriceDialog((PriceDialog) this);
    } else if (this instanceof timeselector.TimeSelectorDialog) {
      injector.bindTimeSelectorDialog((timeselector.TimeSelectorDialog) this);
    }
  }
}
