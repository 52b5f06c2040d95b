/*
 * Builds a JSON body from a CarpoolRequest and posts it through InviteRepository, then routes the
 * result to the listener. Success hands over the created MatchInvite. MatchConflictException and
 * UnnamedException each go to their own callback. Any other failure is only logged.
 */
package app.database2

import app.carpool.request.CarpoolRequest
import app.carpool.request.RouteRequest
import app.data.InviteRepository
import app.data.RideApiService
import app.date.Logger
import fr.belsavel.belsavel.app.exceptions.MatchConflictException
import fr.belsavel.belsavel.app.exceptions.UnnamedException
import org.json.JSONObject

/**
 * Invites the request's contact or favorite user to carpool on the request's ride
 * (POST /match_invites/), with the pickup and drop-off points chosen for them.
 */
class InviteManagerImpl(
    private val inviteRepository: InviteRepository,
    addressRepository: RideApiService
) : InviteManager {

    override suspend fun sendMatchInvites(carpoolRequest: CarpoolRequest, listener: MatchInviteListener) {
        val json = JSONObject()
        json.put("ride_uuid", carpoolRequest.reference)
        json.put("kind", carpoolRequest.invitationKind)
        // A contact invite sends the contact's name and phone. A favorite invite sends the
        // favorite's uuid. If a request carries both, both sets of keys go out in the same body.
        carpoolRequest.contact?.let { contact ->
            json.put("name", contact.name)
            json.put("phone", contact.phoneNumber)
        }
        carpoolRequest.favorite?.let { json.put("user_uuid", it.uuid) }
        // Only a RouteRequest carries pickup and drop-off points. Other request types send no
        // coordinates, and a point whose position is null is left out of the body.
        val route = carpoolRequest.requestType as? RouteRequest
        route?.pickup?.position?.let {
            json.put("pickup_latitude", it.latitude)
            json.put("pickup_longitude", it.longitude)
        }
        route?.dropOff?.position?.let {
            json.put("dropoff_latitude", it.latitude)
            json.put("dropoff_longitude", it.longitude)
        }
        inviteRepository.postMatchInvite(json)
            .onSuccess { listener.onMatchInvite(it) }
            .onFailure {
                // Failures other than the two handled exceptions reach no listener method. A
                // screen waiting on the listener gets no callback for them.
                when (it) {
                    is MatchConflictException -> listener.onMatchConflict(it)
                    is UnnamedException -> listener.onUnnamedException(it)
                    else -> Logger.error("CarpoolApp", "InviteManagerImpl.sendMatchInvites", it)
                }
            }
    }
}
