/*
 * Declares four suspend calls that each take an InstantRideRequest and report their outcome as a
 * Result. One call also takes a user id, and two take an Invitation.
 */
package app.data

import app.carpool.request.Invitation
import app.carpool.request.InstantRideRequest
import app.ride.RideBean
import ride.model.InstantRidePriceEstimationBean as PriceEstimate
import ride.model.InstantRideResultBean as RideResult

/**
 * Through the import aliases, a reply yields a RideResult and a message yields a PriceEstimate.
 */
interface RemoteUserService {
    suspend fun fetchRemoteUser(request: InstantRideRequest, userId: String): Result<RideBean>
    suspend fun fetchRemoteRoster(request: InstantRideRequest): Result<RideBean>
    suspend fun sendRemoteReply(sender: InstantRideRequest, invitation: Invitation): Result<RideResult>
    suspend fun sendRemoteMessage(sender: InstantRideRequest, invitation: Invitation): Result<PriceEstimate>
}
