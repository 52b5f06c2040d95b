package fr.belsavel.belsavel.app.ui;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

/**
 * Activity-retained scope: keeps the retained lifecycle and builds activity components.
 */
abstract class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent,
    dagger.hilt.internal.GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
}
