package app.data

import app.common.EmptyDayItem
import app.common.ListFooter
import app.database.AddressHistoryRepository
import app.database.DatabaseManager
import app.database.RideTable
import app.list.ListItem
import app.schedule.DateHeaderItem
import hubitems.MatchLoadMoreBean
import hubitems.MatchNotEmptyInviteBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import match.MatchBean
import match.MatchBean.MatchState
import java.util.Calendar
import java.util.Date

/**
 * The home list from the local rides and matches: [DAYS] days from the given date, each a date
 * header followed by its rides or an empty marker, then a footer. A ride with matches is followed
 * by the card inviting more carpoolers, its matches by pickup time and, past five, the row that
 * shows them all. Database work runs on Dispatchers.IO.
 */
class RideListRepositoryImpl(
    private val databaseManager: DatabaseManager
) : RideListRepository {

    /**
     * rideFilters hides the matches whose state name maps to false; showCompleted keeps the matches
     * that are over (cancelled, ignored, no longer available); updateAll keeps the rides whose
     * departure has passed. The flag tells whether any match is listed.
     */
    override suspend fun fetchRideList(
        rideFilters: HashMap<String, Boolean>,
        date: Date,
        showCompleted: Boolean,
        updateAll: Boolean,
    ): Pair<ArrayList<ListItem>, Boolean> = withContext(Dispatchers.IO) {
        val now = Date()
        val matchesByRide = AddressHistoryRepository.fetchAddresses(databaseManager)
            .filter { rideFilters[it.state?.name] != false }
            .filter { showCompleted || it.state !in ENDED_STATES }
            .groupBy { it.rideUuid }
        val items = arrayListOf<ListItem>()
        var matchFound = false
        val calendar = Calendar.getInstance().apply { time = date }
        repeat(DAYS) {
            items.add(DateHeaderItem(calendar.time))
            val rides = with(RideTable) { databaseManager.getRidesByDate(calendar.time) }
                .filter { updateAll || it.expectedDepartureTime?.before(now) != true }
            if (rides.isEmpty()) {
                items.add(EmptyDayItem())
            }
            rides.forEach { ride ->
                // The hub's adapter and screen find a ride's row by the RideBean itself, and a
                // match's rank by counting from it.
                items.add(ride)
                val matches = matchesByRide[ride.id].orEmpty()
                if (matches.isNotEmpty()) {
                    matchFound = true
                    items.add(MatchNotEmptyInviteBean(ride))
                    items.addAll(matches)
                    if (matches.size > 5) items.add(MatchLoadMoreBean(ride, matches.size))
                }
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        items.add(ListFooter(false))
        Pair(items, matchFound)
    }

    /**
     * Removes the rides that left before today, with their matches; true when anything was
     * removed, so the list needs loading again.
     */
    override suspend fun isSyncNeeded(): Boolean = withContext(Dispatchers.IO) {
        val startOfToday = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
        val oldRides = with(RideTable) { databaseManager.getRidesByDate(null) }
            .filter { it.expectedDepartureTime?.before(startOfToday) == true }
        oldRides.forEach { ride ->
            with(AddressHistoryRepository) { databaseManager.removeRide(ride.id) }
            with(RideTable) { databaseManager.deleteRide2(ride.id) }
        }
        oldRides.isNotEmpty()
    }

    companion object {
        private const val DAYS = 7
        private val ENDED_STATES = setOf(MatchState.cancelled, MatchState.ignored_definitively, MatchState.not_available)
    }
}
