package fr.belsavel.belsavel.app.ui.screens.match

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.database.AddressHistoryRepository
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.match.itinerary.ItineraryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** The itinerary that the copilot opens during a carpool. */
@RunWith(RobolectricTestRunner::class)
class TripScreensTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    private val carpooler = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")

    @After
    fun stopServer() = server.stop()

    private fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            if (view is TextView) out.add(view.text.toString())
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.findViewById(R.id.content))
        return out
    }

    @Test
    fun theItineraryListsTheLegsOfTheSyncedMatch() {
        val matches = Matches(server, account, carpooler)
        val id = matches.add("started").getString("match_uuid")
        val home = matches.syncedHome() as BaseActivity
        val match = AddressHistoryRepository.getMatches(home.databaseManager, id).single()

        val intent = Intent(app, ItineraryActivity::class.java).putExtra("extra_match_id", id).putExtra("extra_match", match as Parcelable)
        val screen = Robolectric.buildActivity(ItineraryActivity::class.java, intent).setup().get()
        assertEquals(listOf(
            "Walk: 1 rue Start, 75001 Paris → 1 rue Pickup, 75001 Paris (5 min)",
            "Carpool: 1 rue Pickup, 75001 Paris → 1 rue Dropoff, 75001 Paris (20 min)",
            "Walk: 1 rue Dropoff, 75001 Paris → 1 rue End, 75001 Paris (4 min)",
        ), texts(screen))
    }
}
