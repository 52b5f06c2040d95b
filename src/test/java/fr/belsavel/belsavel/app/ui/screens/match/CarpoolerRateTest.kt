/*
 * Exercises the carpooler rating screens as the copilot opens them after a "stopped" match: rating
 * with stars and a comment, skipping, submitting zero stars, and the variant for an unverified
 * trip. The fixture starts a server, adds two accounts and one stopped match, and passes that
 * match's match_uuid to each screen. open() syncs the home first, builds the screen from its
 * intent and waits for the title naming the carpooler. The tests then read the server's community
 * ratings, the account's skipped ratings and the carpooler's profile rating.
 */
package fr.belsavel.belsavel.app.ui.screens.match

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateActivity
import fr.belsavel.belsavel.app.ui.screens.match.rate.MatchTicketNotCheckedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.waitUntil

/** Rating the carpooler once a carpool is over, as the copilot opens it. */
@RunWith(RobolectricTestRunner::class)
class CarpoolerRateTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    private val carpooler = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")
    private val matches = Matches(server, account, carpooler)
    /**
     * The single stopped match; its match_uuid goes into every screen's intent and is what a skip
     * reports.
     */
    private val match = matches.add("stopped")
    private val matchId = match.getString("match_uuid")

    @After
    fun stopServer() = server.stop()

    /** Opens [screen] with the extras the copilot gives it once the trip is stopped. */
    private fun open(screen: Class<out Activity>, title: Int): Activity {
        // The carpooler is known on the device from the matches synced at start.
        matches.syncedHome()
        // The extras name the carpooler as the user to rate, the stopped match, and "copilot" as
        // the caller.
        val intent = Intent(app, screen).putExtra("extra_user_id", carpooler.id).putExtra("extra_match_id", matchId)
            .putExtra("from", "copilot")
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // The title is the given string resource formatted with "Bob M."; it fills in after
        // loading, so the test polls until it appears.
        waitUntil { text(activity, R.id.carpooler_rate_title_text_view) == app.getString(title, "Bob M.") }
        return activity
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun rate(activity: Activity, stars: Float, comment: String) {
        // The stars and the comment are set before submit is clicked, so the submission carries
        // both.
        activity.findViewById<RatingBar>(R.id.carpooler_rate_rating_bar).rating = stars
        activity.findViewById<EditText>(R.id.carpooler_rate_comment_edit_text).setText(comment)
        activity.findViewById<View>(R.id.carpooler_rate_submit_button).performClick()
    }

    @Test
    fun aRatingGivenAfterTheCarpoolIsKeptForTheCarpooler() {
        val screen = open(CarpoolerRateActivity::class.java, R.string.carpooler_rate_title)
        rate(screen, 5f, "On time and friendly")
        waitUntil { screen.isFinishing }
        // getValue throws if the carpooler has no ratings, and single() requires exactly one.
        val rating = server.community.ratings.getValue(carpooler.id).single()
        assertEquals(account.id, rating.reviewerId)
        assertEquals(5, rating.rating)
        assertEquals("On time and friendly", rating.comment)
        // After this one 5-star rating, the carpooler's profile rating reads exactly 5.0, hence
        // the zero delta.
        assertEquals(5.0, carpooler.me.getDouble("rating"), 0.0)
    }

    @Test
    fun aSkippedRatingIsToldToTheServer() {
        val screen = open(CarpoolerRateActivity::class.java, R.string.carpooler_rate_title)
        screen.findViewById<View>(R.id.carpooler_rate_skip_button).performClick()
        waitUntil { screen.isFinishing }
        // The skip is reported once, as the pair of match_uuid and the rated user's id.
        assertEquals(listOf(mapOf("match_uuid" to matchId, "user_uuid" to carpooler.id)), account.skippedRatings)
        // A skip creates no rating; isNullOrEmpty accepts either no entry or an empty one.
        assertTrue(server.community.ratings[carpooler.id].isNullOrEmpty())
    }

    @Test
    fun aRatingWithoutStarsIsNotSent() {
        val screen = open(CarpoolerRateActivity::class.java, R.string.carpooler_rate_title)
        rate(screen, 0f, "Hmm")
        // Nothing can be awaited when nothing is expected to happen. The loop idles the looper ten
        // times with 20 ms sleeps, about 200 ms, giving any submit time to act before the screen
        // is checked to still be open.
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertFalse(screen.isFinishing)
        assertTrue(server.community.ratings[carpooler.id].isNullOrEmpty())
    }

    @Test
    fun aCarpoolStoppedUnverifiedIsRatedWithItsOwnQuestion() {
        val screen = open(MatchTicketNotCheckedActivity::class.java, R.string.carpooler_rate_ticket_not_checked_title)
        // An empty comment is submitted here with 2 stars.
        rate(screen, 2f, "")
        waitUntil { screen.isFinishing }
        val rating = server.community.ratings.getValue(carpooler.id).single()
        assertEquals(2, rating.rating)
        // The empty comment is stored as null, not as an empty string.
        assertEquals(null, rating.comment)
    }
}
