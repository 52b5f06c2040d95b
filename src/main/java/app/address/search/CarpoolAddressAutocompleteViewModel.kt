/*
 * Adds the step of writing a chosen place into a carpool request to the address search, using the
 * address type to choose between the start and the end of the trip. Distance checks are exposed as
 * properties that are recomputed from remote config on each read.
 */
package app.address.search

import app.carpool.request.CarpoolRequest
import app.carpool.request.InstantRideRequest
import app.carpool.request.RouteRequest
import app.data.RideApiService
import app.date.ServiceLocator
import address.Address.AddressType
import app.poi.PoiBean
import app.poi.PoiUserBean
import app.remoteconfig.RemoteConfigStore
import ride.model.AddressHistoryItem
import ride.model.AddressHistoryUnnamed
import ride.model.AddressHistoryPoiId as PoiIdAddressHistory

abstract class CarpoolAddressAutocompleteViewModel(
    addressRepository: RideApiService,
    private val remoteConfigStore: RemoteConfigStore,
    googlePlacesProvider: ServiceLocator,
    addressType: AddressType,
    val carpoolRequest: CarpoolRequest
) : AddressAutocompleteViewModel(
    addressRepository,
    remoteConfigStore,
    googlePlacesProvider,
    addressType
) {

    /**
     * Nothing is cached, so each read runs the check again.
     */
    val carpoolPickup: Result<Any?>
        get() = carpoolRequest.checkCarpoolDistance(remoteConfigStore)

    val carpoolDropoff: Result<Any?>
        get() = carpoolRequest.checkPickupDistance(remoteConfigStore)

    fun applyPoiToCarpool(poiBean: PoiBean) {
        val requestType = carpoolRequest.requestType

        // Request types other than the two handled here are left unchanged.
        when (requestType) {
            is RouteRequest -> {
                when (addressType) {
                    AddressType.PICKUP -> requestType.pickup = poiBean
                    else -> requestType.dropOff = poiBean
                }
            }
            is InstantRideRequest -> {
                // Instant rides store history items: a user poi keeps its id (an empty string when
                // the id is null), name and position, while any other bean is wrapped as unnamed.
                val historyItem: AddressHistoryItem = when (poiBean) {
                    is PoiUserBean -> PoiIdAddressHistory(poiBean.id ?: "", poiBean.name, poiBean.position)
                    else -> AddressHistoryUnnamed(poiBean)
                }
                // Any address type other than PICKUP is treated as the end place.
                when (addressType) {
                    AddressType.PICKUP -> (carpoolRequest.requestType as InstantRideRequest).startPlace = historyItem
                    else -> (carpoolRequest.requestType as InstantRideRequest).endPlace = historyItem
                }

            }
        }
    }

    val poiRequest: CarpoolRequest
        get() = carpoolRequest
}
