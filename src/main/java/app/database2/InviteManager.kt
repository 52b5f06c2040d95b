package app.database2

import app.carpool.request.CarpoolRequest

/** Sends the invites of a carpool request and tells the listener how they went. */
interface InviteManager {
    suspend fun sendMatchInvites(carpoolRequest: CarpoolRequest, listener: MatchInviteListener)
}
