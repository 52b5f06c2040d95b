package app.data

import android.os.Bundle
import address.Address
import app.api.ApiManager
import app.api.getAutocompleteAddress
import app.api.postRide
import app.carpool.request.CarpoolRequest
import app.carpool.request.InstantRideRequest
import app.carpool.request.Invitation
import app.carpool.request.RouteRequest
import app.database.DatabaseManager
import app.database.deleteSuggestion
import app.database.getDropOffSuggestions
import app.database.getPickupSuggestions
import app.database.getSuggestions
import app.database.insertSuggestion
import app.poi.PoiBean
import app.poi.PoiSearchResultBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ride.model.AddressHistoryItem
import ride.model.AddressHistoryPoiId
import ride.model.AddressHistoryUnnamed
import ride.model.InstantRideAddressHistoryBean as RideAddressPair
import java.util.ArrayList

/**
 * Address suggestions for the ride screens: the user's places (through [PoiRepository]), the
 * addresses of past rides kept in match_invite_address_suggestion_table, and the server's address
 * predictions. Database and network work runs on Dispatchers.IO.
 */
class RideApiServiceImpl(
    private val apiManager: ApiManager,
    private val databaseManager: DatabaseManager,
    private val poiRepository: PoiRepository
) : RideApiService {

    /** The user's places, then the addresses used on that side of past rides with poiId's user. */
    override suspend fun getRideItems(poiId: String?, addressType: Address.AddressType): List<PoiBean> {
        val pois = poiRepository.getPois()
        val history = getInstantRideHistory(poiId).mapNotNull {
            toPoi(if (isStartSide(addressType)) it.origin else it.destination, pois)
        }
        return pois + history
    }

    /** The pickup or drop-off addresses stored for the request's invited user and places. */
    override suspend fun getRideItemsFor(addressType: Address.AddressType, invitation: CarpoolRequest): List<PoiBean> =
        withContext(Dispatchers.IO) {
            val userId = invitation.invitation?.key
            val route = invitation.requestType as? RouteRequest
            val originId = route?.origin?.id
            val destinationId = route?.destination?.id
            if (userId == null || originId == null || destinationId == null) {
                emptyList()
            } else if (isStartSide(addressType)) {
                databaseManager.getPickupSuggestions(userId, originId, destinationId)
            } else {
                databaseManager.getDropOffSuggestions(userId, originId, destinationId)
            }
        }

    override suspend fun getRideList(params: Bundle): Result<ArrayList<PoiSearchResultBean>> =
        withContext(Dispatchers.IO) {
            apiManager.getAutocompleteAddress(params).map { ArrayList(it) }
        }

    /**
     * Keeps the ride's two addresses as a suggestion for the invited user (or for no one); the
     * same pair used again replaces its row, so it moves to the top.
     */
    override suspend fun updateRideState(invitation: Invitation?, instantRide: InstantRideRequest) {
        val origin = instantRide.startPlace ?: return
        val destination = instantRide.endPlace ?: return
        withContext(Dispatchers.IO) {
            val userId = invitation?.key
            val id = listOf(userId, keyOf(origin), keyOf(destination)).hashCode()
            databaseManager.deleteSuggestion(id)
            databaseManager.insertSuggestion(
                id,
                userId,
                null,
                null,
                (origin as? AddressHistoryUnnamed)?.poiBean,
                (destination as? AddressHistoryUnnamed)?.poiBean,
                (origin as? AddressHistoryPoiId)?.poiId,
                (destination as? AddressHistoryPoiId)?.poiId
            )
        }
    }

    override suspend fun getInstantRideHistory(poiId: String?): List<RideAddressPair> =
        withContext(Dispatchers.IO) { databaseManager.getSuggestions(poiId, HISTORY_LIMIT) }

    override suspend fun submitRide(
        purpose: String,
        date: String,
        time: String,
        origin: PoiBean,
        destination: PoiBean
    ) {
        val body = JSONObject().apply {
            put("purpose", purpose)
            put("date", date)
            put("time", time)
            put("origin", origin.toJsonObject())
            put("destination", destination.toJsonObject())
        }
        withContext(Dispatchers.IO) { apiManager.postRide(body) }
    }

    private fun isStartSide(addressType: Address.AddressType): Boolean =
        addressType == Address.AddressType.ORIGIN || addressType == Address.AddressType.PICKUP

    private fun keyOf(item: AddressHistoryItem): String? = when (item) {
        is AddressHistoryPoiId -> item.poiId
        is AddressHistoryUnnamed -> item.poiBean.description
        else -> item.name
    }

    /** A stored place id is looked up among the user's places; an address is used as it is. */
    private fun toPoi(item: AddressHistoryItem, pois: List<PoiBean>): PoiBean? = when (item) {
        is AddressHistoryPoiId -> pois.firstOrNull { it.id == item.poiId }
        is AddressHistoryUnnamed -> item.poiBean
        else -> null
    }

    companion object {
        private const val HISTORY_LIMIT = 20
    }
}
