/*
 * Checks MatchStepDao on an in-memory SQLite database. Steps are stored with their departure
 * address and transit fields and read back for one match id only, ordered by step position; a
 * missing address, travel mode or transit mode comes back as null.
 */
package app.database

import address.Address
import android.database.sqlite.SQLiteDatabase
import com.google.android.gms.maps.model.LatLng
import match.MatchStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MatchStepDaoTest {

    /**
     * Most fields derive from position, e.g. position 2 gives track "track2", duration 120 and
     * transit name "T2", so each row can be told apart.
     */
    private fun step(matchId: String, position: Int, departure: Address?) = MatchStep().apply {
        this.matchId = matchId
        stepPosition = position
        travelMode = MatchStep.TravelMode.transit
        track = "track$position"
        duration = 60L * position
        this.departure = departure
        transitMode = MatchStep.TransitMode.tram
        transitColor = "#00FF00"
        transitType = "tram"
        transitName = "T$position"
        transitDirection = "North"
    }

    @Test
    fun stepsOfOneMatchComeBackInOrderWithTheirAddresses() {
        // A null path gives an in-memory database, so each test starts with no table and
        // createTable has to run first.
        val db = SQLiteDatabase.create(null)
        MatchStepDao.createTable(db)
        val station = Address().apply {
            name = "Station"; street = "1 rue de la Gare"; postalCode = "75010"; city = "Paris"
            position = LatLng(48.876, 2.358)
        }
        // The steps are inserted out of order and mixed with another match's step, so the read
        // must filter by match id and sort by position.
        MatchStepDao.insertMatchSteps(db, arrayListOf(step("m1", 2, null), step("other", 1, station), step("m1", 1, station)))

        val steps = MatchStepDao.getMatchSteps(db, "m1")

        assertEquals(listOf(1, 2), steps.map { it.stepPosition })
        assertEquals("Station", steps[0].departure?.name)
        // A tolerance of 1e-9 is used because the latitude goes through the database as a double.
        assertEquals(48.876, steps[0].departure!!.position!!.latitude, 1e-9)
        assertNull("a step saved without a departure has none", steps[1].departure)
        assertEquals(MatchStep.TransitMode.tram, steps[1].transitMode)
        // An id with no steps gives an empty list rather than null or a failure.
        assertEquals(0, MatchStepDao.getMatchSteps(db, "none").size)
    }

    @Test
    fun aWalkingStepWithoutTransitModeComesBackWithoutOne() {
        val db = SQLiteDatabase.create(null)
        MatchStepDao.createTable(db)
        val walk = step("m1", 1, null).apply { travelMode = MatchStep.TravelMode.walking; transitMode = null }
        // The second step has its travel mode cleared, so both a set and a null travel mode make
        // the round trip.
        MatchStepDao.insertMatchSteps(db, arrayListOf(walk, step("m1", 2, null).apply { travelMode = null }))

        val steps = MatchStepDao.getMatchSteps(db, "m1")

        assertEquals(listOf(MatchStep.TravelMode.walking, null), steps.map { it.travelMode })
        assertNull(steps[0].transitMode)
    }
}
