package hubitems

import app.list.ListItem

/**
 * The card shown under a ride whose track can be saved as a favourite one.
 */
class InfoFavoriteTrackBean(val rideId: String?, val message: String?) : ListItem {
    override fun getViewType(): Int = 26
}
