/*
 * Exercises DatabaseManager's place, ride and regular-ride tables on the app's Robolectric
 * database. Rides are written with place ids and read back by date with their places attached, a
 * regular ride keeps its weekly times, and deleteAllData leaves both ride queries empty. Places
 * are inserted before the rides that name them so the ride's origin and destination can be checked
 * by name.
 */
package app.database

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.database.CursorMapper.insertPoi
import app.database.RideTable.addRide
import app.database.RideTable.getRidesByDate
import app.database.RegularRideTable.getAll
import app.database.RegularRideTable.insert
import app.database.schema.DatabaseHelper
import app.date.DateUtils
import app.date.LanguageUtils
import app.poi.PoiUserBean
import app.remoteconfig.SessionStore
import app.ride.RegularRideBean
import app.ride.RegularRideTimeBean
import app.ride.RideBean
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val dbManager = DatabaseManager(DatabaseHelper(app, SessionStore(app)), DateUtils(LanguageUtils(app)))

    /**
     * Every place gets the same position and kind; only id and name tell them apart, and the name
     * is what the ride read-back checks.
     */
    private fun poi(id: String, name: String) = PoiUserBean().apply {
        this.id = id
        this.name = name
        position = LatLng(48.85, 2.35)
        kind = PoiUserBean.PlaceKind.home
    }

    @Test
    fun rideWithItsPlacesIsReadBackAndDeleteAllDataEmptiesEveryTable() {
        dbManager.insertPoi(poi("home", "Home"))
        dbManager.insertPoi(poi("work", "Office"))
        val departure = Date()
        dbManager.addRide(RideBean().apply {
            id = "ride1"; originPoiId = "home"; destinationPoiId = "work"
            expectedDepartureTime = departure; role = RideBean.Role.driver; source = RideBean.RideSource.instantRide
        })
        // One time entry per Weekday value, 8:00 to 18:00, with both flags taken from isWorking;
        // the assertion below expects 7 entries, which is the number of Weekday values this list
        // is built from.
        val week = RegularRideTimeBean.Weekday.values().map { RegularRideTimeBean(it, 8, 0, 18, 0, it.isWorking(), it.isWorking()) }
        dbManager.insert(RegularRideBean("regular1", "home", "work", timesList = ArrayList(week),
            hasFavoriteDeparture = false, hasFavoriteReturn = false))

        // Queried with the same Date instance the ride was saved with, so the ride must fall on
        // that day whatever the time of day.
        val rides = dbManager.getRidesByDate(departure)
        assertEquals(listOf("ride1"), rides.map { it.id })
        assertEquals("Home", rides[0].originPoi?.name)
        assertEquals("Office", rides[0].destinationPoi?.name)
        assertEquals(7, dbManager.getAll().single().timesList.size)

        // Both queries below are checked afterwards, so the ride table and the regular-ride table
        // must each be emptied.
        dbManager.deleteAllData()

        assertTrue(dbManager.getRidesByDate(departure).isEmpty())
        assertTrue(dbManager.getAll().isEmpty())
    }

    @Test
    fun aRideLeavingAtMidnightWithoutRoleOrSourceIsListedOnItsDay() {
        dbManager.insertPoi(poi("home", "Home"))
        dbManager.insertPoi(poi("work", "Office"))
        // A departure exactly at the start of the day sits on the edge of that day's range; the
        // ride must still be listed for the day.
        val midnight = DateUtils(LanguageUtils(app)).startOfDay(Date())
        dbManager.addRide(RideBean().apply {
            // Unlike the first test, role and source are left unset, and the read-back must keep
            // role null.
            id = "ride1"; originPoiId = "home"; destinationPoiId = "work"; expectedDepartureTime = midnight
        })

        val rides = dbManager.getRidesByDate(midnight)

        assertEquals(listOf("ride1"), rides.map { it.id })
        assertNull(rides[0].role)
    }
}
