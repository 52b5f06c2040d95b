/*
 * Declares suspending ride operations: point-of-interest lookups, list search, state updates,
 * address history and ride submission.
 */
package app.data

import android.os.Bundle
import app.carpool.request.CarpoolRequest
import app.carpool.request.InstantRideRequest
import app.carpool.request.Invitation
import address.Address
import app.poi.PoiBean
import app.poi.PoiSearchResultBean
import java.util.ArrayList
import ride.model.InstantRideAddressHistoryBean as RideAddressPair

interface RideApiService {

    suspend fun getRideItems(
        poiId: String?,
        addressType: Address.AddressType
    ): List<PoiBean>

    suspend fun getRideItemsFor(
        addressType: Address.AddressType,
        invitation: CarpoolRequest
    ): List<PoiBean>

    /**
     * Only this call is Result-wrapped; the others return plain values or Unit.
     */
    suspend fun getRideList(
        params: Bundle
    ): Result<ArrayList<PoiSearchResultBean>>

    /**
     * invitation may be null, while instantRide is always required.
     */
    suspend fun updateRideState(
        invitation: Invitation?,
        instantRide: InstantRideRequest
    )

    /**
     * poiId defaults to null, so callers may omit it; the items are the aliased
     * InstantRideAddressHistoryBean.
     */
    suspend fun getInstantRideHistory(poiId: String? = null): List<RideAddressPair>

    suspend fun submitRide(
        purpose: String,
        date: String,
        time: String,
        origin: PoiBean,
        destination: PoiBean
    )
}
