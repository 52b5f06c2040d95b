/*
 * Static setters that assign PoiEditFragment's injected fields directly, one overload per
 * dependency type. Because the fields are written from this package, they cannot be private.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.edit;

import app.date.DateUtils;

// Field setters used to inject PoiEditFragment's dependencies.
public final class PoiEditFragmentInjector {
    public static void inject(PoiEditFragment fragment, DateUtils dateUtils) {
        fragment.dateUtils = dateUtils;
    }

    public static void inject(PoiEditFragment fragment, PoiEditViewModel.PoiEditViewModelAssistedFactory poiEditViewModelFactory) {
        fragment.poiEditViewModelFactory = poiEditViewModelFactory;
    }
}
