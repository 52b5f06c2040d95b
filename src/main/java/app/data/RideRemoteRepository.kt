/*
 * Builds JSON request bodies from an InstantRideRequest and sends them to the backend on the IO
 * dispatcher to create a ride, update it, get a price estimate, or create a ride together with an
 * invitation. Each body is made from the request's role, its API-formatted date and its start and
 * end places. Ride creation and update go through rideRepository, while price estimation and
 * ride-and-invite call apiManager directly. Successful calls update addressRepository's ride
 * state, and the invite path also writes the returned records to the local database and refreshes
 * the ride's two POIs.
 */
package app.data

import app.api.ApiManager
import app.api.createRideAndInvite
import app.api.getPriceEstimation
import app.carpool.request.ContactInvitation
import app.carpool.request.FavoriteInvitation
import app.carpool.request.InstantRideRequest
import app.carpool.request.Invitation
import app.database.AddressHistoryRepository
import app.database.DatabaseManager
import app.database.MatchInviteDao
import app.database.RideTable
import app.date.DateUtils
import app.ride.RideBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ride.model.AddressHistoryItem
import ride.model.AddressHistoryUnnamed
import ride.model.AddressHistoryPoiId as PoiIdAddressHistory
import ride.model.InstantRidePriceEstimationBean as PriceEstimate
import ride.model.InstantRideResultBean as RideResult

class RideRemoteRepository(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
    private val rideRepository: RideSyncGateway,
    private val poiRepository: PoiRepository,
    private val matchRepository: MatchRepository,
    private val addressRepository: RideApiService,
    private val dateUtils: DateUtils
) : RemoteUserService {

    /**
     * A POI-id item is sent as its bare id and an unnamed item as its poiBean's JSON, which is
     * skipped when toJsonObject returns null. Any other item type writes nothing, so the body then
     * lacks that key.
     */
    private fun JSONObject.putAddress(key: String, item: AddressHistoryItem) {
        when (item) {
            is PoiIdAddressHistory -> put(key, item.poiId)
            is AddressHistoryUnnamed -> item.poiBean.toJsonObject()?.let { put(key, it) }
            else -> {}
        }
    }

    /**
     * A favorite is sent by its key alone, and a contact as a nested object with phone and name.
     * Other invitation types set no recipient.
     */
    private fun JSONObject.setRecipient(invitation: Invitation) {
        when (invitation) {
            is FavoriteInvitation -> put("recipient", invitation.key)
            is ContactInvitation -> put("recipient", JSONObject().apply {
                put("phone", invitation.key)
                put("name", invitation.contact?.name)
            })
        }
    }

    /**
     * Used by both fetchRemoteUser and fetchRemoteRoster, so a change here alters the create and
     * update payloads together. With org.json, putting a null role removes the key, and a missing
     * place leaves out origin or destination.
     */
    private fun buildRideJson(request: InstantRideRequest): JSONObject =
        JSONObject().apply {
            put("role", request.role?.name)
            put("expected_departure_time", dateUtils.formatApi(request.date))
            request.startPlace?.let { putAddress("origin", it) }
            request.endPlace?.let { putAddress("destination", it) }
        }

    /**
     * The ride state is updated with a null invitation, and only when submitRide succeeds; a
     * failure is returned without touching that state.
     */
    override suspend fun fetchRemoteUser(request: InstantRideRequest, reference: String): Result<RideBean> =
        withContext(Dispatchers.IO) {
            rideRepository.submitRide(buildRideJson(request), null, reference)
                .onSuccess { addressRepository.updateRideState(null, request) }
        }

    override suspend fun sendRemoteMessage(request: InstantRideRequest, invitation: Invitation): Result<PriceEstimate> {
        val body = JSONObject().apply {
            put("role", request.role?.name)
            // The field name inside other_user is the invitation's type, and its value is the
            // invitation's key.
            put("other_user", JSONObject().apply { put(invitation.type, invitation.key) })
            put("expected_pickup_time", dateUtils.formatApi(request.date))
            // Price estimation sends raw coordinates rather than address items, so a place without
            // a position leaves out pickup or dropoff.
            request.startPlace?.position?.let { pos ->
                put("pickup", JSONObject().apply {
                    put("latitude", pos.latitude)
                    put("longitude", pos.longitude)
                })
            }
            request.endPlace?.position?.let { pos ->
                put("dropoff", JSONObject().apply {
                    put("latitude", pos.latitude)
                    put("longitude", pos.longitude)
                })
            }
        }
        return withContext(Dispatchers.IO) { apiManager.getPriceEstimation(body) }
    }

    override suspend fun fetchRemoteRoster(request: InstantRideRequest): Result<RideBean> =
        withContext(Dispatchers.IO) {
            rideRepository.updateRide(buildRideJson(request))
                .onSuccess { addressRepository.updateRideState(null, request) }
        }

    override suspend fun sendRemoteReply(request: InstantRideRequest, invitation: Invitation): Result<RideResult> {
        val body = JSONObject().apply {
            put("role", request.role?.name)
            // This endpoint expects departure_at instead of expected_departure_time and also needs
            // a recipient, so buildRideJson is not reused here.
            put("departure_at", dateUtils.formatApi(request.date))
            request.startPlace?.let { putAddress("origin", it) }
            request.endPlace?.let { putAddress("destination", it) }
            setRecipient(invitation)
        }
        return withContext(Dispatchers.IO) {
            apiManager.createRideAndInvite(body).onSuccess { response ->
                val match = response.match
                val ride = response.ride
                val matchInvite = response.matchInvite
                // Store the returned data locally before refreshing the related POIs
                with(RideTable) { dbManager.addRide(ride) }
                // A returned match takes precedence, and the match invite is stored only when no
                // match came back; the ride itself is stored in every case.
                if (match != null) {
                    matchRepository.save(match)
                    with(AddressHistoryRepository) { dbManager.insert(match) }
                } else if (matchInvite != null) {
                    with(MatchInviteDao) { dbManager.insert(matchInvite) }
                }
                // Both POI ids of the returned ride are refreshed after the local writes.
                poiRepository.refreshPois(listOf(ride.originPoiId, ride.destinationPoiId))
                // The ride state is updated last, and here it receives the invitation rather than
                // null.
                addressRepository.updateRideState(invitation, request)
            }
        }
    }
}
