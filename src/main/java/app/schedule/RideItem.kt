package app.schedule

import app.list.ListItem
import app.ride.RideBean

/** A ride of a schedule day that has no match yet. */
class RideItem(val ride: RideBean) : ListItem {
    override fun getViewType(): Int = 54
}
