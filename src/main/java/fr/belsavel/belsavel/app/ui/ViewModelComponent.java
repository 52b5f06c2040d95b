package fr.belsavel.belsavel.app.ui;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * View-model scope: gives HiltViewModelFactory the map of view-model providers.
 */
abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
    dagger.hilt.internal.GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {
}
