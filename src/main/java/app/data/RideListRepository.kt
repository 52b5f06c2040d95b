/*
 * Declares the ride list contract: fetching filtered, dated list items with a flag, and checking
 * whether a sync is needed.
 */
package app.data

import app.list.ListItem
import java.util.Date

interface RideListRepository {
    suspend fun fetchRideList(
        rideFilters: HashMap<String, Boolean>,
        date: Date,
        showCompleted: Boolean,
        updateAll: Boolean,
    ): Pair<ArrayList<ListItem>, Boolean>
    suspend fun isSyncNeeded(): Boolean
}
