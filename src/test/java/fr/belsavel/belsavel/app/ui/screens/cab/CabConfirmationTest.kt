/*
 * Robolectric tests for the cab confirmation screen. It is given a CabRide and a match id as
 * extras, as it would be when a cab is offered for a match. Confirming books the cab on the local
 * ApiServer for that match, finishes the screen and opens the success screen. The success screen
 * gets a CabConfirmation extra whose texts it shows and whose action dials the partner. A match id
 * the server does not know yields a dialog and leaves the screen open. Picasso is started in init,
 * before the server property, because Kotlin runs initializers in the order they are written.
 */
package fr.belsavel.belsavel.app.ui.screens.cab

import address.Address
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.model.CabRide
import app.remoteconfig.SettingsStore
import com.google.android.gms.maps.model.LatLng
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationActivity
import fr.belsavel.belsavel.app.ui.screens.cab.success.CabSuccessActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import testing.shownDialog
import testing.nextStarted
import testing.signIn
import testing.startPicasso
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class CabConfirmationTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    init {
        startPicasso()
    }
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val ann = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")

    @After
    fun stopServer() = server.stop()

    /**
     * Every address shares the postal code "75001" and one position; only the street and city
     * change.
     */
    private fun address(street: String, city: String) = Address().apply {
        this.street = street
        postalCode = "75001"
        this.city = city
        position = LatLng(48.86, 2.34)
    }

    /** The cab offered for the match, as the confirmation screen is given it. */
    private fun openConfirmation(matchId: String): FragmentActivity {
        val cab = CabRide().apply {
            partner = "City Cabs"
            pickup = address("1 rue de Rivoli", "Paris")
            dropoff = address("5 avenue de la Gare", "Lyon")
            contributorName = "Paid by your employer"
        }
        // The match id goes in "extra_match_id"; the server looks it up when the cab is booked.
        val intent = Intent(app, CabConfirmationActivity::class.java).putExtra(CabRide.EXTRA_KEY, cab).putExtra("extra_match_id", matchId)
        return Robolectric.buildActivity(CabConfirmationActivity::class.java, intent).setup().get()
    }

    private fun text(activity: FragmentActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun aConfirmedCabIsBookedForTheMatchAndItsInstructionShown() {
        // A validated match with a pickup time is stored under the same id the screen is given, so
        // the booking can find it.
        val match = JSONObject().put("match_uuid", "match-1").put("state", "validated")
            .put("expected_pickup_time", "2030-01-02T08:15:00+0000")
        ann.matches["match-1"] = match
        signIn(server, ann, "secret-pw")
        val screen = openConfirmation("match-1")
        assertEquals("City Cabs", text(screen, R.id.tv_cart_title))
        // The pickup address is shown as the street, a line break, then the postal code and city:
        // "1 rue de Rivoli\n75001 Paris".
        assertEquals("1 rue de Rivoli\n75001 Paris", text(screen, R.id.tv_depart_location_address))
        assertEquals("Paid by your employer", text(screen, R.id.tv_cart_fares))

        screen.findViewById<View>(R.id.btn_confirm).performClick()
        // The success screen is built from the intent the confirmation screen started, so it gets
        // the same extras.
        val success = Robolectric.buildActivity(CabSuccessActivity::class.java, nextStarted(screen)).setup().get()
        assertEquals(true, screen.isFinishing)
        // Booking writes cab_insurance_id into the match; getString fails the test if the server
        // did not add it.
        val insurance = match.getString("cab_insurance_id")
        // The booking the server made, with its instruction and action as the server words them.
        val confirmation = success.intent.getSerializableExtra("extra_cab_confirm") as app.model.CabConfirmation
        assertEquals(insurance, confirmation.insuranceId)
        assertEquals(confirmation.instructionDescText, text(success, R.id.cab_success_instruction_text))
        val call = success.findViewById<Button>(R.id.cab_success_action_button)
        assertEquals(confirmation.instructionActionText, call.text.toString())
        call.performClick()
        // The action button starts a "tel:" URI with the community's cab partner phone number.
        assertEquals("tel:" + server.community.cabPartnerPhone, shadowOf(success).nextStartedActivity.data.toString())
    }

    @Test
    fun aCabForAMatchTheServerDoesNotKnowIsRefused() {
        signIn(server, ann, "secret-pw")
        // "gone-match" is not among Ann's matches on the server.
        val screen = openConfirmation("gone-match")
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        shownDialog(screen)
        // After the refusal the screen stays open, so the user can try again.
        assertFalse(screen.isFinishing)
    }
}
