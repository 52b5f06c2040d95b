/*
 * Drives the ticket checker screen in Robolectric against a local ApiServer. Each test adds a
 * started match through Matches, fakes the device's GPS fix and the driver's last position with
 * standAt, then opens TicketCheckerActivity on the match bean read back from the synced database.
 * runUntil advances the main looper until the screen finishes or shows the expected label. Order
 * matters: the match must be on the server before syncedHome syncs it, and both positions must be
 * set before the activity starts.
 */
package fr.belsavel.belsavel.app.ui.screens.match

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.database.AddressHistoryRepository
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerActivity
import match.MatchBean
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.ApiServer
import java.time.Duration

/** The ticket check a passenger runs beside the driver: their position, the driver's, then the ride. */
@RunWith(RobolectricTestRunner::class)
class TicketCheckerTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    /**
     * The server starts and the app's settings point at its URL while the test is constructed, so
     * every later request of the test reaches this server; stopServer closes it after each test.
     */
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    private val carpooler = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")
    /**
     * Matches puts the driver's ride and its two places on account as soon as it is built, so each
     * test starts with that ride on the server.
     */
    private val matches = Matches(server, account, carpooler)

    init {
        // The screen's sounds, as the device's media player would find them.
        for (sound in listOf(R.raw.m_batman_da_da_da, R.raw.m_batman_da_da_da_da_da)) {
            // Registers a 500 ms duration for each sound's resource URI so the shadow media player
            // has media info for the data sources the screen plays.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/$sound"), ShadowMediaPlayer.MediaInfo(500, 0))
        }
    }

    @After
    fun stopServer() = server.stop()

    /** The device stands at this position (its GPS fix), and the driver's device last sent one beside the pickup. */
    private fun standAt(latitude: Double, longitude: Double) {
        // Permission, location switch and GPS provider are all enabled before the fix is
        // simulated, so the screen can read it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setLocationEnabled(true)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.accuracy = 5f
            it.time = System.currentTimeMillis()
        })
        // The driver's position sits 0.0001° north and 0.0002° east of the pickup at 48.8570,
        // 2.3500, roughly 11 m and 15 m, whatever the device's own position.
        server.ticketChecking.positions[carpooler.id] = JSONObject().put("latitude", 48.8571).put("longitude", 2.3502)
    }

    /** Opens the ticket checker on the synced match, as the copilot screen does. */
    private fun openTicketChecker(match: JSONObject): Activity {
        val home = matches.syncedHome()
        // The bean comes from the local database, as the sync stored it; first() throws if none
        // was stored, which syncedHome has already waited against.
        val bean: MatchBean = AddressHistoryRepository.getMatches((home as BaseActivity).databaseManager, match.getString("match_uuid")).first()
        val intent = Intent(app, TicketCheckerActivity::class.java).putExtra("extra_match", bean)
        return Robolectric.buildActivity(TicketCheckerActivity::class.java, intent).setup().get()
    }

    /** Lets the steps' animations and the calls run until [condition] holds. */
    private fun runUntil(condition: () -> Boolean) {
        // At most 300 rounds of 100 ms looper time, 30 s simulated; the 20 ms real sleep gives
        // network calls on other threads time to answer.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun label(screen: Activity) = screen.findViewById<TextView>(R.id.label_view).text.toString()

    @Test
    fun passengerAtThePickupChecksTheRide() {
        val match = matches.add("started")
        // The device stands exactly on the pickup point that Matches.add builds.
        standAt(48.8570, 2.3500)
        val screen = openTicketChecker(match)

        runUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(app.getString(R.string.ticket_checker_ride_confirmed_2), label(screen))
        // match is the same object held in account.matches, so the flag the server sets on it is
        // read here directly.
        assertTrue(match.getBoolean("is_ticket_checked"))
        // The passenger's own reported position must match the simulated fix to within 1e-6
        // degrees.
        assertEquals(48.8570, server.ticketChecking.positions.getValue(account.id).getDouble("latitude"), 1e-6)
    }

    @Test
    fun passengerFarFromThePickupIsTold() {
        val match = matches.add("started")
        // 0.023° north and 0.05° west of the pickup, roughly 2.6 km and 3.7 km, so about 4.5 km
        // away.
        standAt(48.8800, 2.3000)
        val screen = openTicketChecker(match)

        runUntil { label(screen) == app.getString(R.string.ticket_checker_error_dialog_passenger_location_message) }
        assertFalse(screen.isFinishing)
        // optBoolean gives false for a missing key, so this holds whether the server never wrote
        // the flag or wrote it false.
        assertFalse(match.optBoolean("is_ticket_checked"))
    }
}
