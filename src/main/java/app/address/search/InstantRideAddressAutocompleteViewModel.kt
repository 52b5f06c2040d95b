/*
 * Builds the list of suggestions shown before the user types for an instant ride. It puts ride
 * address items for the request's address type first, then the points of interest from the POI
 * repository, and gives each non-empty group a category header. Address items are fetched once and
 * kept in the inherited addressList, while points of interest are read again on every call. The
 * companion factory hands the assisted address type and request to the Dagger assisted factory.
 */
package app.address.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import address.Address.AddressType
import app.carpool.request.CarpoolRequest
import app.carpool.request.FavoriteInvitation
import app.data.PoiRepository
import app.data.RideApiService
import app.date.ServiceLocator
import app.poi.PoiCategoryBean
import app.poi.PoiUserBean
import app.remoteconfig.RemoteConfigStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

class InstantRideAddressAutocompleteViewModel @AssistedInject constructor(
    private val poiRepository: PoiRepository,
    addressRepository: RideApiService,
    remoteConfigStore: RemoteConfigStore,
    googlePlacesProvider: ServiceLocator,
    @Assisted addressType: AddressType,
    @Assisted carpoolRequest: CarpoolRequest
) : CarpoolAddressAutocompleteViewModel(addressRepository, remoteConfigStore, googlePlacesProvider, addressType, carpoolRequest) {

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            googlePlacesProvider: ServiceLocator,
            addressType: AddressType,
            carpoolRequest: CarpoolRequest
        ): InstantRideAddressAutocompleteViewModel
    }

    public override fun clearPoiResults() {
        viewModelScope.launch {
            // friendId is set only when the request's invitation is a FavoriteInvitation; for any
            // other invitation, or none, null is passed on to getRideItems.
            val friendId = (carpoolRequest.invitation as? FavoriteInvitation)?.alternateKey
            val addressItems = addressList ?: addressRepository.getRideItems(friendId, addressType)
            // Keeps the first item for each description, so three items where two share a
            // description become two.
            val uniqueItems = addressItems.distinctBy { it.description }
            // Only the first fetch is stored, so later calls reuse addressList and skip the
            // repository call.
            if (addressList == null) {
                addressList = uniqueItems
            }

            val pages = poiRepository.getPois()
                .filter { PoiUserBean.PlaceKind.unknown != it.kind }

            val lastAdded = if (uniqueItems.isNotEmpty()) listOf(PoiCategoryBean(addressType)) else emptyList()
            val uniquePages = if (pages.isNotEmpty()) listOf(PoiCategoryBean(AddressType.NEW)) else emptyList()

            // The order is address header, address items, NEW header, then points of interest, and
            // a header appears only when its group has entries.
            val result = lastAdded + uniqueItems + uniquePages + pages
            if (result.isNotEmpty()) {
                // If both groups are empty, the parent's clearPoiResults runs instead.
                poiResults.value = result
            } else super.clearPoiResults()
        }
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            googlePlacesProvider: ServiceLocator,
            addressType: AddressType,
            carpoolRequest: CarpoolRequest
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is not checked, so this factory builds this view model whatever class
                // is asked for.
                return assistedFactory.create(googlePlacesProvider, addressType, carpoolRequest) as T
            }
        }
    }
}
