/*
 * Extends the address search view model so that clearing results shows a list of saved points of
 * interest instead of an empty list. The list is fetched from poiRepository once, cached in
 * addressList, and emitted with a category entry for the current address type at its head.
 */
package app.address.search

import app.data.PoiRepository
import app.data.RideApiService
import app.date.ServiceLocator
import address.Address.AddressType
import app.poi.PoiCategoryBean
import app.poi.PoiUserBean
import app.remoteconfig.RemoteConfigStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class AddressAutocompleteWithPoiViewModel(
    addressRepository: RideApiService,
    private val poiRepository: PoiRepository,
    remoteConfigStore: RemoteConfigStore,
    googlePlacesProvider: ServiceLocator,
    addressType: AddressType
) : AddressAutocompleteViewModel(
    addressRepository,
    remoteConfigStore,
    googlePlacesProvider,
    addressType
) {

    interface AssistedFactory {
        fun create(
            googlePlacesProvider: ServiceLocator,
            addressType: AddressType
        ): AddressAutocompleteWithPoiViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            googlePlacesProvider: ServiceLocator,
            addressType: AddressType
        ): ViewModelProvider.Factory = AddressAutocompleteWithPoiViewModelFactory(
            assistedFactory,
            googlePlacesProvider,
            addressType
        )

        private class AddressAutocompleteWithPoiViewModelFactory(
            private val assistedFactory: AssistedFactory,
            private val googlePlacesProvider: ServiceLocator,
            private val addressType: AddressType
        ) : ViewModelProvider.Factory {

            // As in the base factory, modelClass is ignored and the assisted result is cast to T.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {

                val viewModel = assistedFactory.create(
                    googlePlacesProvider,
                    addressType
                )

                return viewModel as T
            }
        }
    }

    /**
     * On first use the repository list is loaded with unknown kinds removed; later calls, or calls
     * after addressList was set elsewhere, reuse the cached list as it is.
     */
    override fun clearPoiResults() {
        viewModelScope.launch {
            val list = addressList ?: poiRepository.getPois()
                .filter { PoiUserBean.PlaceKind.unknown != it.kind }

            if (addressList == null) {
                addressList = list
            }
            // With two stored pois the emitted list has three entries: the category bean followed
            // by both pois.
            poiResults.emit(
                listOf(PoiCategoryBean(addressType)) + list
            )
        }
    }
}
