/*
 * Drives MatchDetailsActivity as the hub opens it, against a local ApiServer. The tests seed match
 * JSON through Matches.add and read that same JSON back after each action. openFromHub taps the
 * hub row of the given match id and builds the screen it started. openMatch then waits for a
 * status text, and openCopilot waits for the CopilotFragment's view. Each later screen (blacklist,
 * quit reasons, rating, slot machine, sharing, phone settings, itinerary, profile) is built from
 * an intent the previous screen started, mostly found by nextStartedOf. Pushes, location fixes and
 * chooser callbacks are injected by hand where the system would deliver them.
 */
package fr.belsavel.belsavel.app.ui.screens.match

import android.Manifest
import fr.belsavel.belsavel.app.ui.screens.match.itinerary.ItineraryActivity
import java.util.concurrent.TimeUnit
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineViewModel
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultActivity
import androidx.lifecycle.ViewModelProvider
import android.app.Activity
import android.app.Notification
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import fr.belsavel.belsavel.app.ui.screens.help.phonesettings.PhoneSettingsActivity
import com.google.firebase.messaging.RemoteMessage
import fr.belsavel.belsavel.app.notifications.BelsavelFcmListenerService
import kotlin.concurrent.thread
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.services.PairingModeService
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistConfirmActivity
import fr.belsavel.belsavel.app.ui.screens.match.carpoolquit.reason.CarpoolQuitReasonActivity
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotFragment
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateActivity
import fr.belsavel.belsavel.app.ui.screens.match.rate.MatchTicketNotCheckedActivity
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineActivity
import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingActivity
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.shownError
import testing.shownDialog
import testing.nextStarted
import testing.runStartedService
import testing.waitForHubRows
import testing.waitUntil

/** The match screen opened from the hub: ask, accept, start, the started carpool's live position and itinerary, why a match is unavailable, hiding the carpooler, leaving or ending the trip (draw, sharing), the phone settings the trip needs, rating it once finished. */
@RunWith(RobolectricTestRunner::class)
class MatchDetailsTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    private val carpooler = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")
    private val matches = Matches(server, account, carpooler)

    @After
    fun stopServer() = server.stop()

    /** Opens the match by a tap on its hub row, once Home has synced it. */
    private fun openFromHub(id: String): FragmentActivity {
        val home = matches.syncedHome() as FragmentActivity
        // Only the row holding the MatchBean with this match_uuid is tapped; single() fails if
        // there are none or several.
        waitForHubRows(home, { it is MatchBean && it.matchUuid == id }).single().performClick()
        // The match screen is built from the intent the row tap started, the way the system would
        // launch it.
        return Robolectric.buildActivity(MatchDetailsActivity::class.java, nextStarted(home)).setup().get()
    }

    private fun openMatch(id: String): Activity {
        val screen = openFromHub(id)
        // The status text fills in after the match loads, so tests start from a populated screen.
        waitUntil { status(screen).isNotEmpty() }
        return screen
    }

    /**
     * The safe calls and orEmpty give "" when the view is absent from the current layout, so
     * polling the status never throws.
     */
    private fun status(screen: Activity) = screen.findViewById<TextView>(R.id.match_status_text_view)?.text?.toString().orEmpty()

    private fun primaryButton(screen: Activity) = screen.findViewById<TextView>(R.id.match_primary_action_button)

    @Test
    fun askingForAnOpportunityWaitsForTheCarpoolersAnswer() {
        val match = matches.add("opportunity")
        val screen = openMatch(match.getString("match_uuid"))
        // An opportunity shows its status and the carpooler's name shortened to "Bob M.", first
        // name plus the last name's initial.
        assertEquals(app.getString(R.string.match_oportunity_status), status(screen))
        assertEquals("Bob M.", screen.findViewById<TextView>(R.id.match_name_text_view).text.toString())

        primaryButton(screen).performClick()
        // The status changes only after the server answers, so the test polls for the
        // awaiting-approval text naming the carpooler.
        waitUntil { status(screen) == app.getString(R.string.match_awaiting_approval_status, "Bob M.") }
        assertEquals("waiting_passenger_approval", match.getString("state"))
        // The request also marks the match as seen and sets the passenger's pickup window fields.
        assertTrue(match.getBoolean("seen"))
        // The pickup window goes to the passenger, 30 minutes either side of the pickup.
        assertTrue(match.has("passenger_pickup_request_time_min"))
    }

    @Test
    fun acceptingTheCarpoolersRequestConfirmsTheCarpool() {
        // In waiting_driver_approval the carpooler has asked, and the primary button accepts.
        val match = matches.add("waiting_driver_approval")
        val screen = openMatch(match.getString("match_uuid"))
        assertEquals(app.getString(R.string.match_approval_request_status, "Bob M."), status(screen))

        primaryButton(screen).performClick()
        waitUntil { status(screen) == app.getString(R.string.match_validated_status) }
        assertEquals("validated", match.getString("state"))
    }

    @Test
    fun startingAConfirmedCarpoolStartsItOnTheServer() {
        val match = matches.add("validated")
        val screen = openMatch(match.getString("match_uuid"))
        // On a validated match the primary button reads as the start action.
        assertEquals(app.getString(R.string.match_validated_start), primaryButton(screen).text.toString())

        primaryButton(screen).performClick()
        // The screen updates only after the server's state turns "started", so the test polls for
        // it.
        waitUntil { match.getString("state") == "started" }
        // The screen turns to the copilot of the trip.
        waitUntil { (screen as FragmentActivity).supportFragmentManager.findFragmentById(R.id.content) is CopilotFragment }
    }

    @Test
    fun hidingTheCarpoolerOfAnOpportunityRemovesTheirMatches() {
        val match = matches.add("opportunity")
        val screen = openMatch(match.getString("match_uuid"))
        // On an opportunity, the secondary action leads to BlacklistConfirmActivity.
        screen.findViewById<View>(R.id.match_secondary_action_button).performClick()
        val confirm = Robolectric.buildActivity(BlacklistConfirmActivity::class.java, nextStarted(screen)).setup().get()
        // The match screen closes as soon as the confirmation screen starts.
        assertTrue(screen.isFinishing)

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { confirm.isFinishing }
        // A positive answer removes every match of the account and puts the carpooler's id in its
        // blacklist.
        assertTrue(account.matches.isEmpty())
        assertEquals(setOf(carpooler.id), account.blacklist)
    }

    @Test
    fun cancellingTheBlacklistKeepsTheCarpooler() {
        val match = matches.add("opportunity")
        val screen = openMatch(match.getString("match_uuid"))
        screen.findViewById<View>(R.id.match_secondary_action_button).performClick()
        val confirm = Robolectric.buildActivity(BlacklistConfirmActivity::class.java, nextStarted(screen)).setup().get()

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling runs the dismissal posted by the negative click, after which the confirmation
        // screen has finished.
        ShadowLooper.idleMainLooper()
        assertTrue(confirm.isFinishing)
        assertEquals(1, account.matches.size)
        assertTrue(account.blacklist.isEmpty())
    }

    @Test
    fun aRequestForAFullRideIsRefusedAndTheMatchStaysAnOpportunity() {
        // With 3 of 3 seats reserved the ride is full, so the ask below is refused.
        val match = matches.add("opportunity").put("seat_reserved_count", 3).put("seat_reserved_count_max", 3)
        val screen = openMatch(match.getString("match_uuid")) as FragmentActivity
        primaryButton(screen).performClick()
        // The refusal shows the generic default error, and both the server state and the status
        // stay on opportunity.
        assertEquals(app.getString(R.string.base_error_default), shownError(screen))
        assertEquals("opportunity", match.getString("state"))
        assertEquals(app.getString(R.string.match_oportunity_status), status(screen))
    }

    @Test
    fun aMatchNoLongerAvailableSaysWhy() {
        val match = matches.add("opportunity")
        // A second match waiting on the passenger's approval sits alongside; the reason expected
        // below is the already-pending-request text.
        matches.add("waiting_passenger_approval")
        val screen = openMatch(match.getString("match_uuid"))
        // The server withdraws the open match; its push (the host's part) reaches the app.
        match.put("state", "not_available")
        // The push data carries the category, the new state and the match id, as a match update
        // from the server would.
        val push = Bundle().apply { putString("category", "match"); putString("state", "not_available"); putString("match_uuid", match.getString("match_uuid")) }
        val service = Robolectric.setupService(BelsavelFcmListenerService::class.java)
        // Firebase calls onMessageReceived off the main thread; the test does the same and joins
        // the thread, so delivery ends before it starts waiting.
        thread { service.onMessageReceived(RemoteMessage(push)) }.join()
        waitUntil { status(screen) == app.getString(R.string.match_not_available_text) }
        val reason = screen.findViewById<TextView>(R.id.match_not_available_reason_text_view)
        waitUntil { reason.text.toString() == app.getString(R.string.match_not_available_ask_driver_already_pending_request_from_driver) }
        // An unavailable match hides its bottom actions entirely.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.match_bottom_actions_layout).visibility)
    }

    @Test
    fun aFinishedCarpoolOpenedFromTheHubAsksToRateTheCarpooler() {
        // With is_new_rating_flow set, the stopped match opens straight onto the rating layout.
        val match = matches.add("stopped").put("is_new_rating_flow", true)
        // openFromHub is used instead of openMatch, since openMatch waits on a status text that
        // this layout does not show.
        val screen = openFromHub(match.getString("match_uuid"))
        val title = screen.findViewById<TextView>(R.id.carpooler_rate_title_text_view)
        waitUntil { title.text.toString() == app.getString(R.string.carpooler_rate_title, "Bob M.") }

        screen.findViewById<RatingBar>(R.id.carpooler_rate_rating_bar).rating = 4f
        screen.findViewById<View>(R.id.carpooler_rate_submit_button).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(4, server.community.ratings.getValue(carpooler.id).single().rating)
    }

    @Test
    fun leavingAStartedCarpoolForANoShowStopsItAndAsksForARating() {
        val match = matches.add("started")
        val screen = openCopilot(match.getString("match_uuid"))
        val copilot = screen.supportFragmentManager.findFragmentById(R.id.content)!!
        screen.findViewById<View>(R.id.abortCopilotButton).performClick()
        ShadowLooper.idleMainLooper()
        // The abort question is an androidx AlertDialog, and its positive button confirms leaving.
        val abort = shownDialog(screen) as AlertDialog
        abort.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        // The user drives: the reasons speak of their passenger.
        val reasonIntent = nextStartedOf(screen, CarpoolQuitReasonActivity::class.java)
        val reasons = Robolectric.buildActivity(CarpoolQuitReasonActivity::class.java, reasonIntent).setup().get()
        // The first row inside the content's first child is the no-show reason; its wording refers
        // to the passenger because the user drives.
        val noShow = (reasons.findViewById<ViewGroup>(R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertEquals(app.getString(R.string.carpool_quit_reason_passenger_did_not_show), noShow.text.toString())
        noShow.performClick()
        // The reason screen's result is handed back to the match screen by hand, as the system
        // would on return.
        shadowOf(screen).receiveResult(reasonIntent, Activity.RESULT_OK, shadowOf(reasons).resultIntent)

        // A trip stopped without a ticket check leads to MatchTicketNotCheckedActivity for the
        // carpooler.
        val rate = nextStartedOf(screen, MatchTicketNotCheckedActivity::class.java)
        assertEquals(carpooler.id, rate.getStringExtra("extra_user_id"))
        // The server stores the no-show as "carpooler_did_not_show" and marks the trip stopped.
        assertEquals("carpooler_did_not_show", match.getString("user_stopped_reason"))
        assertEquals("stopped", match.getString("trip_state"))
    }

    @Test
    fun aStartedCarpoolsCopilotStartsThePairingModeAndTheDevicesPositionReachesTheServer() {
        // Fine location is granted, and both location and the GPS provider are turned on before
        // the copilot opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setLocationEnabled(true)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val match = matches.add("started")
        openCopilot(match.getString("match_uuid"))
        // The server records that this account opened the copilot for this match.
        waitUntil { server.locations.copilotOpen[match.getString("match_uuid")]?.contains(account.id) == true }

        // runStartedService returns the service the copilot started; its foreground notification
        // carries the tracking title.
        val service = runStartedService() as PairingModeService
        assertEquals(app.getString(R.string.services_tracking_notification_title),
            shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
        // A simulated GPS fix at 48.8600, 2.3400 with 5 m accuracy, stamped with the current time.
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = 48.8600
            it.longitude = 2.3400
            it.accuracy = 5f
            it.time = System.currentTimeMillis()
        })
        // The fix reaches the server asynchronously, so the test polls until a position is stored
        // for the account.
        waitUntil { server.ticketChecking.positions[account.id] != null }
        assertEquals(48.86, server.ticketChecking.positions.getValue(account.id).getDouble("latitude"), 0.0)
    }

    private fun setPhone(locationOn: Boolean) {
        // Only GPS varies between calls; automatic time and time zone are set on (1) each time.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
    }

    @Test
    fun theCopilotWithLocationOffOpensThePhoneSettingsWhichCloseOnceSetRight() {
        setPhone(locationOn = false)
        val copilot = openCopilot(matches.add("started").getString("match_uuid"))
        // The controller is kept so the screen can later be paused and resumed.
        val controller = Robolectric.buildActivity(PhoneSettingsActivity::class.java, nextStartedOf(copilot, PhoneSettingsActivity::class.java)).setup()
        val screen = controller.get()
        // While location is off, the phone settings screen stays open.
        assertFalse(screen.isFinishing)

        // The second child of the content's first child is the button that opens the settings.
        val button = (screen.findViewById<ViewGroup>(R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as TextView
        assertEquals(app.getString(R.string.phone_settings_open), button.text.toString())
        button.performClick()
        val settings = shadowOf(screen).nextStartedActivity
        // The button opens this app's details page in the system settings, addressed as
        // package:<app package>.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", app.packageName, null), settings.data)

        // Back from the system settings with location on.
        setPhone(locationOn = true)
        // Pausing and resuming stands in for coming back from the system settings; with location
        // now on, the screen finishes.
        controller.pause().resume()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun endingACarpoolPlaysTheServersDrawOnceTheCarpoolerIsRated() {
        // A single prize is seeded, and the draw is expected to take it, leaving the list empty at
        // the end.
        server.tripEnd.prizes.add(JSONObject().put("reward", "a 10 € voucher").put("delivery", "email"))
        // With is_ticket_checked set, ending the trip leads to CarpoolerRateActivity; the no-show
        // test above, without it, got MatchTicketNotCheckedActivity.
        val match = matches.add("started").put("is_ticket_checked", true)
        val rateIntent = endCarpool(match, CarpoolerRateActivity::class.java)
        val rate = Robolectric.buildActivity(CarpoolerRateActivity::class.java, rateIntent).setup().get()
        rate.findViewById<RatingBar>(R.id.carpooler_rate_rating_bar).rating = 5f
        rate.findViewById<View>(R.id.carpooler_rate_submit_button).performClick()

        val machine = Robolectric.buildActivity(SlotMachineActivity::class.java, nextStartedOf(rate, SlotMachineActivity::class.java)).setup().get()
        // The draw is offered once the user's profile is read.
        val fragment = machine.supportFragmentManager.findFragmentById(R.id.content)!!
        // Play is pressed only once the view model holds a draw result; pressing earlier would
        // have no result to show.
        waitUntil { ViewModelProvider(fragment)[SlotMachineViewModel::class.java].resultLiveData.value != null }
        machine.findViewById<View>(R.id.primary_button_slot_machine).performClick()
        // The wheels turn for 7.5 s; the result shows 8.5 s after the play.
        ShadowLooper.idleMainLooper(8600, TimeUnit.MILLISECONDS)
        val result = Robolectric.buildActivity(SlotMachineResultActivity::class.java, nextStarted(machine)).setup().get()
        assertEquals(app.getString(R.string.slot_machine_result_won, "a 10 € voucher"),
            result.findViewById<TextView>(R.id.slot_result_title_text).text.toString())
        // The prize goes to the user's address, as the server knows it.
        waitUntil {
            result.findViewById<TextView>(R.id.slot_result_delivery_text).text.toString() ==
                app.getString(R.string.slot_machine_result_delivery_email, "ann@example.com")
        }
        // The server records a draw under this match's id and has handed out its only prize.
        assertTrue(server.tripEnd.draws.containsKey(match.getString("match_uuid")) && server.tripEnd.prizes.isEmpty())
    }

    @Test
    fun endingACarpoolWithoutASlotMachineOnlyAsksForARating() {
        val match = matches.add("started").put("is_ticket_checked", true)
        val rateIntent = endCarpool(match, CarpoolerRateActivity::class.java)
        assertEquals(carpooler.id, rateIntent.getStringExtra("extra_user_id"))
        val rate = Robolectric.buildActivity(CarpoolerRateActivity::class.java, rateIntent).setup().get()
        rate.findViewById<View>(R.id.carpooler_rate_skip_button).performClick()
        waitUntil { rate.isFinishing }
        // generateSequence drains every started intent until null; none of them may be the slot
        // machine.
        assertTrue(generateSequence { shadowOf(rate).nextStartedActivity }.none { it.component?.className == SlotMachineActivity::class.java.name })
    }

    @Test
    fun sharingAFinishedCarpoolLeadsOnToTheRating() {
        // The share campaign supplies the screen's title, its description and the share title.
        server.tripEnd.shareCampaign = JSONObject().put("belsavel_title", "Share your carpool")
            .put("belsavel_desc", "Tell your colleagues").put("share_title", "Carpool with me")
        val match = matches.add("started").put("is_ticket_checked", true)
        val shareIntent = endCarpool(match, SocialSharingActivity::class.java)
        val share = Robolectric.buildActivity(SocialSharingActivity::class.java, shareIntent).setup().get()
        // The sharing screen's title comes from belsavel_title.
        assertEquals("Share your carpool", share.title.toString())
        (share.findViewById<ViewGroup>(R.id.content).getChildAt(0) as ViewGroup).getChildAt(1).performClick()

        // The host's part: the share sheet reports the app picked, then closes.
        val chooser = nextStarted(share)
        // The chooser wraps the send intent under EXTRA_INTENT; its text is the carpool's URL on
        // the server.
        val send = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("${server.url}/carpools/${match.getString("match_uuid")}/", send.getStringExtra(Intent.EXTRA_TEXT))
        // Firing the chooser's result IntentSender with a chosen component stands in for the
        // system reporting which app was picked.
        IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER, IntentSender::class.java)!!
            .sendIntent(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.chat", "Share")), null, null)
        ShadowLooper.idleMainLooper()
        // SharingContentReceiver tracks the app picked.
        assertTrue(ShadowLog.getLogsForTag("Amplitude").any { it.msg == "track share_screen_app_selected {app_package=com.example.chat}" })
        // The chooser then returns RESULT_OK, after which the sharing screen moves on to the
        // rating and finishes.
        shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null)

        val rate = nextStartedOf(share, CarpoolerRateActivity::class.java)
        assertEquals(carpooler.id, rate.getStringExtra("extra_user_id"))
        assertEquals(match.getString("match_uuid"), rate.getStringExtra("extra_match_id"))
        assertTrue(share.isFinishing)
    }

    @Test
    fun theCopilotShowsTheCarpoolerWhoseNameOpensTheirProfile() {
        val screen = openCopilot(matches.add("started").getString("match_uuid"))
        val name = screen.findViewById<TextView>(R.id.nameTextView)
        // The name fills in once the copilot has loaded the match, so it is polled before being
        // tapped.
        waitUntil { name.text.toString() == "Bob M." }
        name.performClick()
        assertEquals(carpooler.id, nextStartedOf(screen, PublicProfileActivity::class.java).getStringExtra("extra_user_id"))
    }

    @Test
    fun theCopilotsItineraryListsTheLegsOfTheMatch() {
        val screen = openCopilot(matches.add("started").getString("match_uuid"))
        // The button hands the itinerary the match once the copilot has loaded it.
        var intent: Intent? = null
        // The tap is repeated inside the wait until a started ItineraryActivity intent carries
        // extra_match; lastOrNull keeps the newest start from each drain.
        waitUntil {
            screen.findViewById<View>(R.id.buttonItinerary).performClick()
            intent = generateSequence { shadowOf(screen).nextStartedActivity }.lastOrNull { it.component?.className == ItineraryActivity::class.java.name }
            intent?.let { IntentCompat.getParcelableExtra(it, "extra_match", MatchBean::class.java) } != null
        }
        val itinerary = Robolectric.buildActivity(ItineraryActivity::class.java, intent).setup().get()
        val legs = ArrayList<String>()
        // walk collects the text of every TextView depth-first in child order, so the legs come
        // out in display order.
        fun walk(view: View) {
            if (view is TextView) legs.add(view.text.toString())
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(itinerary.findViewById(R.id.content))
        // Three legs: a 5 min walk to the pickup, a 20 min carpool, and a 4 min walk from the
        // drop-off.
        assertEquals(listOf(
            "Walk: 1 rue Start, 75001 Paris → 1 rue Pickup, 75001 Paris (5 min)",
            "Carpool: 1 rue Pickup, 75001 Paris → 1 rue Dropoff, 75001 Paris (20 min)",
            "Walk: 1 rue Dropoff, 75001 Paris → 1 rue End, 75001 Paris (4 min)",
        ), legs)
    }

    /** Ends the started [match] as its driver does once the ticket is checked; returns the start of [next] that follows. */
    private fun endCarpool(match: JSONObject, next: Class<out Activity>): Intent {
        val screen = openCopilot(match.getString("match_uuid"))
        // The end button appears only after the copilot has loaded, so the test waits for it to be
        // VISIBLE before clicking.
        val end = screen.findViewById<View>(R.id.abortButton)
        waitUntil { end.visibility == View.VISIBLE }
        end.performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return nextStartedOf(screen, next)
    }

    /** The next start of [screen] class; the copilot may also send the user to the phone's location settings meanwhile. */
    private fun nextStartedOf(activity: Activity, screen: Class<out Activity>): Intent {
        var next: Intent? = null
        waitUntil {
            // Each call pops one started intent. A non-matching or null result keeps the earlier
            // match through the elvis, so a queue of [location settings, rating] drops the first
            // and returns the second.
            next = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == screen.name } ?: next
            next != null
        }
        return next!!
    }

    /** A started match opens on the copilot; no map renders under Robolectric, so only its buttons are used. */
    private fun openCopilot(id: String): FragmentActivity {
        val screen = openFromHub(id)
        // as? yields null while another fragment, or none, holds R.id.content, so the wait keeps
        // polling until the copilot's view exists.
        waitUntil { (screen.supportFragmentManager.findFragmentById(R.id.content) as? CopilotFragment)?.view != null }
        return screen
    }
}
