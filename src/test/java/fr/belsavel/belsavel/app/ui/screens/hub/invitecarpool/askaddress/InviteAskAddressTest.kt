/*
 * Drives the hub's carpool invitation flow under Robolectric against a local ApiServer. A tap on
 * the hub's invite card opens the invite screen, a contact result is fed back to it, and two
 * address steps follow, each confirmed on its default address. The fixture fields run in
 * declaration order: the server starts and its URL is stored before the accounts and the one
 * "opportunity" match are added, and the home and work descriptions are set just before that
 * match. Each test runs inviteCarlFromTheHub. It then checks either the invite the server stored
 * and the message it sent, or the dialog shown when the server refuses.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import contacts.Contact
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolActivity
import fr.belsavel.belsavel.app.ui.screens.match.Matches
import hubitems.MatchNotEmptyInviteBean
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.nextStarted
import testing.shownDialog
import testing.shownError
import testing.waitForHubRows
import testing.waitUntil

/** Inviting a contact on a ride from the hub: the contact, then the pickup and drop-off steps. */
@RunWith(RobolectricTestRunner::class)
class InviteAskAddressTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    /**
     * Starting the server and storing its URL under "local" happens inside the initializer, so the
     * screens built later talk to this server; the account and match fields below depend on it
     * being created first.
     */
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    /**
     * The first account's rides and matchInvites are what the tests read; the second account is
     * the carpooler on the match.
     */
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    private val carpooler = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")
    private val matches = Matches(server, account, carpooler).also {
        // The ride goes from home to an office 4.5 km away.
        account.pois.getValue("home-poi").put("description", "1 rue de Rivoli, 75001 Paris")
        // Work gets coordinates as well as a description: latitude 48.8900 is the 48.89 asserted
        // as the invite's dropoff_latitude in the first test.
        account.pois.getValue("work-poi").put("description", "10 avenue de Clichy, 75017 Paris")
            .put("latitude", 48.8900).put("longitude", 2.3100)
        // The match is added after both POI edits. theServersRefusalOfASecondInviteIsShown relies
        // on account.rides holding exactly one ride after this.
        it.add("opportunity")
    }

    @After
    fun stopServer() = server.stop()

    /** Confirms the default address of the step [screen] shows; returns the address it shows. */
    private fun confirmDefault(screen: Activity): String {
        val address = screen.findViewById<TextView>(R.id.address_text)
        // The address text fills in asynchronously; without this wait the text read after the
        // click could still be empty.
        waitUntil { address.text.isNotEmpty() }
        // The default radio button is checked before validate is clicked, so the step submits its
        // default address.
        screen.findViewById<RadioGroup>(R.id.address_radio_group).check(R.id.default_address_radio_button)
        screen.findViewById<View>(R.id.validate_button).performClick()
        return address.text.toString()
    }

    /**
     * From the hub's card under the ride's matches, picks Carl from the contacts and confirms the
     * pickup step's default address; returns the drop-off step once its default is confirmed.
     */
    private fun inviteCarlFromTheHub(): FragmentActivity {
        // single() fails the test unless exactly one hub row holds a MatchNotEmptyInviteBean.
        val home = matches.syncedHome() as FragmentActivity
        waitForHubRows(home, { it is MatchNotEmptyInviteBean }).single().performClick()
        // nextStarted(home) is the intent the row tap started; building the invite screen from it
        // reproduces that hand-off.
        val invite = Robolectric.buildActivity(InviteCarpoolActivity::class.java, nextStarted(home)).setup().get()
        val confirm = invite.findViewById<View>(R.id.confirm_button)
        // Before any contact is chosen, confirm is GONE; it is clicked only after the contact
        // result has been delivered.
        assertEquals(View.GONE, confirm.visibility)
        invite.findViewById<View>(R.id.invite_button).performClick()
        // The host's part: the contact picker answers with the contact chosen.
        shadowOf(invite).receiveResult(nextStarted(invite), Activity.RESULT_OK,
            Intent().putExtra(Contact.extraKey(), Contact("Carl", "+33611112222", null, null)))
        // Idling the main looper runs the work posted by receiveResult, so the screen holds Carl
        // before confirm is clicked.
        ShadowLooper.idleMainLooper()
        confirm.performClick()

        // The invite screen starts the pickup step, and the pickup step starts the drop-off step;
        // each build takes the previous screen's next started intent, so the order of these steps
        // matters.
        val pickup = Robolectric.buildActivity(InviteAskAddressActivity::class.java, nextStarted(invite)).setup().get()
        assertEquals("1 rue de Rivoli, 75001 Paris", confirmDefault(pickup))
        val dropOff = Robolectric.buildActivity(InviteAskAddressActivity::class.java, nextStarted(pickup)).setup().get()
        assertEquals("10 avenue de Clichy, 75017 Paris", confirmDefault(dropOff))
        return dropOff
    }

    @Test
    fun aContactInvitedOnARideFromTheHubGetsTheInvitationWithTheRidesEnds() {
        val dropOff = inviteCarlFromTheHub()
        // The drop-off step finishes only after its request completes, so the test polls instead
        // of asserting at once.
        waitUntil { dropOff.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(dropOff).resultCode)
        // single() checks that exactly one invite was stored for this flow.
        val invite = account.matchInvites.values.single()
        assertEquals("+33611112222", invite.getString("phone"))
        assertEquals(48.85, invite.getDouble("pickup_latitude"), 1e-9)
        assertEquals(48.89, invite.getDouble("dropoff_latitude"), 1e-9)
        // The server's last "match_invite" message to Carl's number carries the same ride_uuid as
        // the stored invite.
        assertEquals(invite.getString("ride_uuid"), server.lastMessage("+33611112222", "match_invite")!!.values["ride_uuid"])
    }

    @Test
    fun theServersRefusalOfASecondInviteIsShown() {
        // The test takes the id of the only ride, so the seeded invite targets the ride the flow
        // invites on.
        val rideId = account.rides.keys.single()
        // Seeds an earlier invite for Carl's number on this ride, so the flow's invite is the
        // second one.
        account.matchInvites["invite-1"] = JSONObject().put("ride_uuid", rideId).put("phone", "+33611112222")
        val dropOff = inviteCarlFromTheHub()
        // The server refuses a second invitation of the same contact with error 35 and its text.
        assertEquals("Already invited", shownDialog(dropOff).findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        assertEquals("Carl already has your invitation for this ride.", shownError(dropOff))
        // A refused drop-off step stays open, and the stored invites still number one.
        assertFalse(dropOff.isFinishing)
        assertEquals(1, account.matchInvites.size)
    }
}
