/*
 * Tests check that a bonus object on the account's profile reaches the bonus screen opened from
 * the hub. open() stores the bonus on the server's profile before signing in, then taps the hub's
 * bonus tile. It checks that the started intent marks the hub as its origin, builds the screen
 * from that intent, and waits for the eligibility text. It also checks the rides-count line and
 * returns the eligibility view for the test's own assertion.
 */
package fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import hubitems.InfoBean
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import testing.nextStarted
import testing.signInToHome
import testing.tile
import testing.waitForHubRows
import testing.waitUntil

/** The user's French driver bonus, as the server gives it with the profile. */
@RunWith(RobolectricTestRunner::class)
class FrenchDriverBonusTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")

    @After
    fun stopServer() = server.stop()

    /** The screen opened by a tap on the hub's bonus tile. */
    private fun open(bonus: JSONObject): TextView {
        // The bonus is put on the profile before sign-in, so the server sends it with the profile
        // that Home loads.
        account.me.put("french_driver_bonus", bonus)
        val home = signInToHome(server, account, "secret-pw")
        // single() fails the test unless the hub shows exactly one bonus tile.
        waitForHubRows(home, tile(InfoBean.FRENCH_DRIVER_BONUS)).single().performClick()
        val intent = nextStarted(home)
        assertEquals("hub", intent.getStringExtra("come_from"))
        val screen = Robolectric.buildActivity(FrenchDriverBonusActivity::class.java, intent).setup().get()
        val eligibility = screen.findViewById<TextView>(R.id.french_driver_bonus_eligibility)
        // The eligibility text is filled asynchronously, so every read of the screen waits for it.
        waitUntil { eligibility.text.isNotEmpty() }
        // optInt gives 0 when "rides_count" is absent, as in the not-eligible case, so that case
        // expects the count line formatted with 0.
        assertEquals(app.getString(R.string.french_driver_bonus_rides_count, bonus.optInt("rides_count")),
            screen.findViewById<TextView>(R.id.french_driver_bonus_rides_count).text.toString())
        return eligibility
    }

    @Test
    fun anEligibleDriverSeesTheRidesCounted() {
        val eligibility = open(JSONObject().put("is_eligible", true).put("rides_count", 3).put("bonus_one_state", "none"))
        assertEquals(app.getString(R.string.french_driver_bonus_eligible), eligibility.text.toString())
    }

    @Test
    fun aDriverWhoIsNotEligibleSeesWhy() {
        // The server's reason string is passed into the not-eligible message format, and the
        // screen must show exactly that result.
        val eligibility = open(JSONObject().put("is_eligible", false).put("not_eligible_reason", "Licence older than 3 years"))
        assertEquals(app.getString(R.string.french_driver_bonus_not_eligible, "Licence older than 3 years"), eligibility.text.toString())
    }
}
