package hubitems

import app.list.ListItem
import app.ride.RideBean

/**
 * The row closing a ride's match list; it toggles between the first five matches and all of them.
 */
class MatchLoadMoreBean(val ride: RideBean?, val matchCount: Int) : ListItem {

    var isExpanded = false
        private set

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
    }

    override fun getViewType(): Int = 23
}
