/*
 * Exposes the app-wide injection points: one abstract method for the application object and one
 * per broadcast receiver. Its entry-point interfaces let Hilt's activity-retained and service
 * component managers, its fragment context flag and the chat screen obtain their builders and
 * bindings from the singleton component.
 */
package fr.belsavel.belsavel.app.ui;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import fr.belsavel.belsavel.app.receivers.OnBootServiceReceiver;
import fr.belsavel.belsavel.app.receivers.PairingModeLocationReceiver;
import fr.belsavel.belsavel.app.receivers.SharingContentReceiver;

/**
 * The singleton component: it injects the application and the broadcast receivers, and hands out
 * the builders that Hilt's component managers look up through their entry points.
 */
public abstract class ApplicationComponent implements dagger.hilt.components.SingletonComponent,
    dagger.hilt.internal.GeneratedComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatActivity.ChatEntryPoint {
  public abstract void injectApplication(BelsavelApplication belsavelApplication);

  /**
   * Each method takes a concrete receiver class, so a receiver subclass with extra fields needs
   * its own method here.
   */
  public abstract void injectOnBootServiceReceiver(OnBootServiceReceiver onBootServiceReceiver);

  public abstract void injectSharingContentReceiver(SharingContentReceiver sharingContentReceiver);

  public abstract void injectPairingModeLocationReceiver(PairingModeLocationReceiver pairingModeLocationReceiver);
}
