/*
 * Instant ride outcome: the ride, with an optional match invite and match.
 */
package ride.model

import app.invite.MatchInvite
import match.MatchBean
import app.ride.RideBean

data class InstantRideResultBean(

        val ride: RideBean,
        val matchInvite: MatchInvite?,
        val match: MatchBean?
)
