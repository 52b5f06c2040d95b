/*
 * Declares the click callbacks of the hub list's rows; the implementer receives the ride, match,
 * load-more or invite bean behind the clicked row, and the match and load-more beans may be null.
 */
package adapters

import app.invite.MatchInvite
import app.ride.RideBean
import hub.MatchRepository
import hubitems.MatchLoadMoreBean
import match.MatchBean

/**
 * Clicks on the ride, match and invite rows of the hub list.
 */
interface HubItemListener {
    fun onRideUpdateRequested(rideBean: RideBean, lastRideViewHolderEdited: MatchRepository)
    fun onRideDeleteClick(rideBean: RideBean)
    fun onRideEditClick(rideBean: RideBean)
    /**
     * Unlike the other ride callbacks, this one carries no ride, so the implementer has nothing of
     * the row to act on.
     */
    fun onRideNotValidatedClick()
    fun onMatchClick(match: MatchBean?)
    fun onMatchLoadMoreItemClick(matchLoadMore: MatchLoadMoreBean?)
    fun onInviteCarpoolClick(rideBean: RideBean?, from: String)
    fun onMatchInviteClick(matchInviteBean: MatchInvite)
}
