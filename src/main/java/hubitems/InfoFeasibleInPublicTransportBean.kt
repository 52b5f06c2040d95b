package hubitems

import app.list.ListItem

/**
 * The card shown under a ride that can also be made by public transport.
 */
class InfoFeasibleInPublicTransportBean(val rideId: String?, val message: String?) : ListItem {
    override fun getViewType(): Int = 34
}
