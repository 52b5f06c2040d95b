package hubitems

import app.list.ListItem
import app.ride.RideBean

/**
 * The card shown under a ride that already has matches, offering to invite more carpoolers.
 */
class MatchNotEmptyInviteBean(val ride: RideBean?) : ListItem {
    override fun getViewType(): Int = 45
}
