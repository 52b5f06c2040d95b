package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress

import address.Address
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.carpool.request.CarpoolRequest
import app.carpool.request.ContactInvitation
import app.carpool.request.RouteRequest
import app.poi.PoiUserBean
import app.remoteconfig.SettingsStore
import com.google.android.gms.maps.model.LatLng
import contacts.Contact
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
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
import testing.shownError
import testing.shownDialog
import testing.signIn
import testing.waitUntil
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InviteAskAddressTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")

    @After
    fun stopServer() = server.stop()

    private fun place(id: String, lat: Double, lng: Double) = PoiUserBean().apply {
        this.id = id
        name = id
        position = LatLng(lat, lng)
    }

    /**
     * The drop-off step of an invitation to the ride, as the address search opens it once the
     * pickup is chosen; the default drop-off (the ride's destination) is confirmed.
     */
    private fun confirmDropOff(request: CarpoolRequest): FragmentActivity {
        val intent = Intent(app, InviteAskAddressActivity::class.java)
            .putExtra(Address.KEY, Address.AddressType.DROPOFF as Parcelable).putExtra("extra_carpool_request", request)
        val screen = Robolectric.buildActivity(InviteAskAddressActivity::class.java, intent).setup().get()
        screen.findViewById<RadioGroup>(R.id.address_radio_group).check(R.id.default_address_radio_button)
        screen.findViewById<View>(R.id.validate_button).performClick()
        return screen
    }

    @Test
    fun aContactIsInvitedOnceAndTheServersRefusalOfASecondInviteIsShown() {
        account.rides["ride-1"] = JSONObject().put("ride_uuid", "ride-1").put("origin", "home").put("destination", "work")
            .put("expected_departure_time", ApiServer.apiDate(Date(System.currentTimeMillis() + 86_400_000L)))
            .put("role", "driver").put("source", "user")
        signIn(server, account, "secret-pw")
        val ride = RouteRequest("ride-1", place("home", 48.8566, 2.3522), place("work", 48.8966, 2.2522),
            place("pickup", 48.86, 2.34), null)
        val request = CarpoolRequest(ContactInvitation(Contact("Carl", "+33611112222", null, null)), ride)

        val first = confirmDropOff(request)
        waitUntil { first.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)
        val invite = account.matchInvites.values.single()
        assertEquals("+33611112222", invite.getString("phone"))
        assertEquals(48.86, invite.getDouble("pickup_latitude"), 1e-9)
        assertEquals("ride-1", server.lastMessage("+33611112222", "match_invite")!!.values["ride_uuid"])

        // The server refuses a second invitation of the same contact with error 35 and its text.
        val second = confirmDropOff(request)
        assertEquals("Already invited", shownDialog(second).findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        assertEquals("Carl already has your invitation for this ride.", shownError(second))
        assertFalse(second.isFinishing)
        assertEquals(1, account.matchInvites.size)
    }
}
