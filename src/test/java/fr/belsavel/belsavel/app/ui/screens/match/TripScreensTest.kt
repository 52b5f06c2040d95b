package fr.belsavel.belsavel.app.ui.screens.match

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.database.AddressHistoryRepository
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.match.itinerary.ItineraryActivity
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultActivity
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineActivity
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ride.model.RideSlot
import server.ApiServer
import testing.nextStarted
import testing.waitUntil
import java.util.concurrent.TimeUnit

/** The screens the copilot opens during and after a carpool: the itinerary, the reason to leave, the slot machine. */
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

    @Test
    fun aSlotMachinePlayShowsThePrizeAndWhereItIsSent() {
        // The slot machine opens once a carpool is over: the user's profile is known on the device.
        Matches(server, account, carpooler).syncedHome()
        val slot = RideSlot("slot-1", intArrayOf(1, 1, 1), "a 10 € voucher").apply { delivery = RideSlot.Delivery.email }
        val intent = Intent(app, SlotMachineActivity::class.java).putExtra("extra_slot_machine_result", slot)
        val machine = Robolectric.buildActivity(SlotMachineActivity::class.java, intent).setup().get()
        // The draw is offered once the user's profile is read.
        val fragment = machine.supportFragmentManager.findFragmentById(R.id.content)!!
        waitUntil { ViewModelProvider(fragment)[SlotMachineViewModel::class.java].resultLiveData.value != null }

        machine.findViewById<View>(R.id.primary_button_slot_machine).performClick()
        // The wheels turn for 7.5 s; the result shows 8.5 s after the play.
        ShadowLooper.idleMainLooper(8600, TimeUnit.MILLISECONDS)
        val result = Robolectric.buildActivity(SlotMachineResultActivity::class.java, nextStarted(machine)).setup().get()
        assertTrue(machine.isFinishing)
        assertEquals(app.getString(R.string.slot_machine_result_won, "a 10 € voucher"),
            result.findViewById<TextView>(R.id.slot_result_title_text).text.toString())
        // The address is the user's, as the server knows it.
        waitUntil {
            result.findViewById<TextView>(R.id.slot_result_delivery_text).text.toString() ==
                app.getString(R.string.slot_machine_result_delivery_email, "ann@example.com")
        }
    }
}
