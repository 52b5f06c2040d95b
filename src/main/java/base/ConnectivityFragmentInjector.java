package base;

import app.date.ConnectivityUtils;
import fr.belsavel.belsavel.app.ui.screens.BaseCameraFragment;

/**
 * Sets the file helper of the picture screens, the field BaseCameraFragment reads pictures with.
 */
public final class ConnectivityFragmentInjector {
  public static void injectMConnectivityUtils(BaseCameraFragment instance, ConnectivityUtils connectivityUtils) {
    instance.fileManagerUtils = connectivityUtils;
  }
}
