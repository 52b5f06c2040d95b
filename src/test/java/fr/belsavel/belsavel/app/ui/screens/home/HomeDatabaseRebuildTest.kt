/*
 * Robolectric tests that seed an ApiServer account with two places, a ride, a validated match and
 * a regular ride, then sign in, open Home and read the Home activity's database to check it holds
 * what the server had. The other two tests store a promo code in SettingsStore before sign-in.
 * After Home opens, they check whether the server account recorded the code and whether the stored
 * copy was cleared. Each test gets a fresh server and fresh accounts from the field initialisers,
 * and the @After method stops the server.
 */
package fr.belsavel.belsavel.app.ui.screens.home

import androidx.test.core.app.ApplicationProvider
import app.database.CursorMapper.getPois
import app.database.RegularRideTable.getAll
import app.database.RideTable.queryRides
import app.database.UserDao.getByUserId
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import server.ApiServer
import testing.addRegularRide
import testing.openHome
import testing.signIn
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class HomeDatabaseRebuildTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    /**
     * The server is started and its url stored in SettingsStore under "local" while the test
     * instance is built, before the account fields below add their accounts to this same server.
     */
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    /**
     * driver is a second account; the match below names its id in match_with_uuid, and the test
     * then expects that user's row in the local database.
     */
    private val driver = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000. As a Long, sums with
     * currentTimeMillis stay Long.
     */
    private val dayMs = 24 * 60 * 60 * 1000L

    @After
    fun stopServer() = server.stop()

    /**
     * Builds a place JSON at fixed coordinates and, through also, stores it in the account's pois
     * under its id before returning it, so rides can name it by that id.
     */
    private fun place(id: String, name: String, kind: String) = JSONObject().put("poi_uuid", id).put("name", name)
        .put("kind", kind).put("latitude", 48.85).put("longitude", 2.35).also { account.pois[id] = it }

    @Test
    fun afterLogInHomeRebuildsTheLocalDatabaseFromTheServer() {
        place("home-poi", "Home", "home")
        place("work-poi", "Office", "work")
        // The ride's origin and destination are the poi ids registered just above. Its departure
        // is two days ahead (now + 2 × 86,400,000 ms), formatted by ApiServer.apiDate.
        account.rides["ride-1"] = JSONObject().put("ride_uuid", "ride-1").put("origin", "home-poi").put("destination", "work-poi")
            .put("expected_departure_time", ApiServer.apiDate(Date(System.currentTimeMillis() + 2 * dayMs))).put("role", "passenger").put("source", "user")
        // The match points back to ride-1 and to the driver account's id, with an empty steps
        // array.
        account.matches["match-1"] = JSONObject().put("match_uuid", "match-1").put("state", "validated").put("ride_uuid", "ride-1")
            .put("match_with", "driver").put("match_with_uuid", driver.id).put("steps", JSONArray())
        // The assertions below expect exactly one regular ride, with id "regular-1" and seven
        // times.
        addRegularRide(account)

        signIn(server, account, "secret-pw")
        val home = openHome()
        val db = home.database
        // The rebuild happens after sign-in without the test awaiting it, so the test polls until
        // every table the assertions read is filled: regular rides, rides and the driver's user
        // row. Reading earlier could find them empty.
        waitUntil { db.getAll().isNotEmpty() && db.queryRides().isNotEmpty() && db.getByUserId(driver.id) != null }

        // Names are sorted because the order in which getPois returns the places is not part of
        // the check.
        assertEquals(listOf("Home", "Office"), db.getPois().map { it.name!! }.sorted())
        val ride = db.queryRides().single()
        assertEquals("ride-1", ride.id)
        assertEquals("Home", ride.originPoi?.name)
        val regular = db.getAll().single()
        assertEquals("regular-1", regular.id)
        assertEquals(7, regular.timesList.size)
        // The match's other user, fetched with the matches, is kept for the match screens.
        assertEquals("Bob", db.getByUserId(driver.id)!!.firstName)
    }

    /** Keeps [code] as a promo-code link opened before the sign-in does (the host's part), then signs in to Home. */
    private fun startHomeWithKeptCode(code: String): SettingsStore {
        // The code is stored before sign-in, so it is already kept when Home starts. The returned
        // store is read afterwards to see whether Home cleared it.
        val settings = SettingsStore(app).also { it.setPromoCode(code) }
        addRegularRide(account)
        signIn(server, account, "secret-pw")
        openHome()
        return settings
    }

    @Test
    fun aPromoCodeKeptFromALinkIsRedeemedWhenHomeStarts() {
        // Only this test registers its code on the server; the next test's NOSUCHCODE is never
        // added to server.promoCodes.
        server.promoCodes["WELCOME10"] = "other"
        val settings = startHomeWithKeptCode("WELCOME10")
        assertEquals("WELCOME10", account.promoCodes.single().getString("code"))
        // After redemption the stored code is expected to be gone, so getStoredPromoCode returns
        // null.
        assertNull(settings.getStoredPromoCode())
    }

    @Test
    fun aPromoCodeTheServerDoesNotKnowStaysKept() {
        // Because the server does not know this code, nothing is recorded on the account, and the
        // stored code is expected unchanged.
        val settings = startHomeWithKeptCode("NOSUCHCODE")
        assertTrue(account.promoCodes.isEmpty())
        assertEquals("NOSUCHCODE", settings.getStoredPromoCode())
    }
}
