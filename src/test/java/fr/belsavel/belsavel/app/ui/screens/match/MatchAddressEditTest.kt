/*
 * Moves the pickup of a "validated" match through the address edit screen and checks the server's
 * copy of that match. openPickupEdit syncs the home, then opens the screen with the match id and
 * the PICKUP address type. tapMap stands in for a map tap by calling the fragment's onMapClick,
 * then idles the looper. pickup() reads the departure of the match's second step. One test
 * confirms a nearby point, and the other taps a point beyond the allowed radius.
 */
package fr.belsavel.belsavel.app.ui.screens.match

import address.Address
import android.content.Intent
import android.os.Parcelable
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import com.google.android.gms.maps.model.LatLng
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditActivity
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.shownError
import testing.waitUntil

/**
 * Moving the pickup of a confirmed carpool, as the copilot's map opens it. No map renders under
 * Robolectric, so the test taps the map by calling the fragment's map click listener.
 */
@RunWith(RobolectricTestRunner::class)
class MatchAddressEditTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    private val carpooler = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")
    private val matches = Matches(server, account, carpooler)
    /**
     * The match whose "steps" array pickup() and the walk check read; the tests see the server's
     * updates in this JSON.
     */
    private val match = matches.add("validated")

    @After
    fun stopServer() = server.stop()

    private fun openPickupEdit(): FragmentActivity {
        matches.syncedHome()
        val intent = Intent(app, MatchAddressEditActivity::class.java).putExtra("extra_match_id", match.getString("match_uuid"))
            .putExtra(Address.KEY, Address.AddressType.PICKUP as Parcelable)
        return Robolectric.buildActivity(MatchAddressEditActivity::class.java, intent).setup().get()
    }

    private fun tapMap(screen: FragmentActivity, point: LatLng) {
        (screen.supportFragmentManager.findFragmentById(R.id.content) as MatchAddressEditFragment).onMapClick(point)
        // Idling runs the work the click posted before the caller checks the screen.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Step 1's departure is the pickup. Step 0, the passenger's walk, ends at its arrival, which
     * the first test checks moves with it.
     */
    private fun pickup(): JSONObject = match.getJSONArray("steps").getJSONObject(1).getJSONObject("departure")

    @Test
    fun aPickupMovedOnTheMapIsKeptOnTheServer() {
        val screen = openPickupEdit()
        val confirm = screen.findViewById<Button>(R.id.confirm_button)
        // Confirm stays disabled until a point has been tapped and accepted.
        assertFalse(confirm.isEnabled)

        tapMap(screen, LatLng(48.8580, 2.3510))
        // Confirm enables asynchronously once the tapped point is accepted, so the test polls.
        waitUntil { confirm.isEnabled }
        // The preview moved nothing yet.
        assertEquals(48.8570, pickup().getDouble("lat"), 0.0)

        confirm.performClick()
        waitUntil { screen.isFinishing }
        // After confirm, the server's pickup equals the tapped point (48.8580, 2.3510) within
        // 1e-9.
        assertEquals(48.8580, pickup().getDouble("lat"), 1e-9)
        assertEquals(2.3510, pickup().getDouble("lng"), 1e-9)
        // The passenger's walk now ends at the new pickup.
        assertEquals(48.8580, match.getJSONArray("steps").getJSONObject(0).getJSONObject("arrival").getDouble("lat"), 1e-9)
    }

    @Test
    fun aPickupTooFarFromTheAgreedOneIsRefused() {
        val screen = openPickupEdit()
        // About 700 m from the agreed pickup; the server's radius is 500 m.
        tapMap(screen, LatLng(48.8633, 2.3500))
        // The too-far message is shown as an error, confirm stays disabled, and the pickup keeps
        // its exact original latitude.
        assertEquals(app.getString(R.string.match_address_edit_too_far), shownError(screen))
        assertFalse(screen.findViewById<Button>(R.id.confirm_button).isEnabled)
        assertEquals(48.8570, pickup().getDouble("lat"), 0.0)
    }
}
