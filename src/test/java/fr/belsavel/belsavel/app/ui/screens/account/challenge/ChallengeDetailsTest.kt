/*
 * Checks the challenge details screen for challenges added to the local server. openDetails signs
 * in to Home, checks the sync-pending flag and opens the screen with a challenge id and a "from"
 * extra. One test waits for the title and body to be filled; the other gives an id the server does
 * not have and waits for the screen to close itself.
 */
package fr.belsavel.belsavel.app.ui.screens.account.challenge

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import kotlinx.coroutines.runBlocking
import model.Challenge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import testing.signInToHome
import testing.waitUntil
import java.util.Date

/** A challenge's details, opened from the account's challenge list. */
@RunWith(RobolectricTestRunner::class)
class ChallengeDetailsTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    /**
     * One day in milliseconds, used to build the challenges' start and end dates.
     */
    private val day = 86_400_000L

    @After
    fun stopServer() = server.stop()

    /** Signs in and fetches the challenges as the account's challenge tab does, then opens one as its tile does. */
    private fun openDetails(id: String): BaseActivity {
        val home = signInToHome(server, account, "secret-pw")
        // A pending sync is required right after reaching Home; getOrThrow fails the test if the
        // flag cannot be read.
        assertTrue(runBlocking { home.localStore.isSyncPending() }.getOrThrow())
        val intent = Intent(app, ChallengeDetailsActivity::class.java).putExtra(Challenge.ID, id).putExtra("from", "challenges")
        return Robolectric.buildActivity(ChallengeDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun theChallengeIsShown() {
        val now = System.currentTimeMillis()
        // The window runs from one day before now to six days after, so the challenge is under way
        // when the test runs.
        val challenge = server.community.addChallenge("Car-free week", "Carpool every day this week. Win a bike.", Date(now - day), Date(now + 6 * day))
        val screen = openDetails(challenge.json.getString("challenge_uuid"))
        val title = screen.findViewById<TextView>(R.id.title_view)
        // The title is filled after the screen has started, so the test waits for text before
        // comparing.
        waitUntil { title.text.isNotEmpty() }
        assertEquals("Car-free week", title.text.toString())
        assertEquals("Carpool every day this week. Win a bike.", screen.findViewById<TextView>(R.id.body_view).text.toString())
    }

    @Test
    fun anUnknownChallengeClosesTheScreen() {
        // A challenge exists on the server, but none with the id "gone", and the screen must then
        // finish on its own.
        server.community.addChallenge("Car-free week", "Carpool every day.", Date(), Date(System.currentTimeMillis() + day))
        val screen = openDetails("gone")
        waitUntil { screen.isFinishing }
    }
}
