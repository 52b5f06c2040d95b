package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite

import address.Address
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.carpool.request.CarpoolRequest
import app.carpool.request.ContactInvitation
import app.carpool.request.FavoriteInvitation
import app.carpool.request.InstantRideRequest
import app.carpool.request.RouteRequest
import app.poi.PoiUserBean
import app.remoteconfig.SettingsStore
import app.ride.RideBean
import com.google.android.gms.maps.model.LatLng
import contacts.Contact
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.nextStarted
import testing.signIn
import testing.startPicasso
import testing.waitUntil
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InviteCarpoolTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    init {
        startPicasso()
    }
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val ann = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    private val bob = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")

    @After
    fun stopServer() = server.stop()

    private fun place(id: String, name: String) = PoiUserBean().apply {
        this.id = id
        this.name = name
        position = LatLng(48.86, 2.34)
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(InviteCarpoolActivity::class.java, intent).setup().get()

    @Test
    fun aFavoriteCarpoolerIsChosenForTheRideAndThePickupStepFollows() {
        ann.favoriteUsers.add(bob.id)
        signIn(server, ann, "secret-pw")
        // As the hub opens it for one of its rides.
        val ride = RideBean().apply {
            id = "ride-1"
            originPoi = place("home", "Home")
            destinationPoi = place("work", "Office")
            expectedDepartureTime = Date(System.currentTimeMillis() + 86_400_000L)
        }
        val screen = open(Intent(app, InviteCarpoolActivity::class.java).putExtra("extra_ride", ride).putExtra("from", "hub"))
        assertEquals("Home", screen.findViewById<TextView>(R.id.origin_text).text.toString())
        val favorites = screen.findViewById<RecyclerView>(R.id.favorites_recycler_view)
        val adapter = favorites.adapter!!
        waitUntil { adapter.itemCount == 1 && adapter.getItemViewType(0) == 30 }

        @Suppress("UNCHECKED_CAST")
        val row = adapter.createViewHolder(favorites, 30).also { (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(it, 0) }.itemView
        assertEquals("Bob M.", row.findViewById<TextView>(R.id.name_text_view).text.toString())
        row.performClick()
        screen.findViewById<View>(R.id.confirm_button).performClick()

        val pickup = nextStarted(screen)
        assertEquals(InviteAskAddressActivity::class.java.name, pickup.component!!.className)
        val request = IntentCompat.getParcelableExtra(pickup, "extra_carpool_request", CarpoolRequest::class.java)!!
        assertEquals(bob.id, (request.invitation as FavoriteInvitation).userPublicBean!!.uuid)
        assertEquals("ride-1", (request.requestType as RouteRequest).reference)
        assertEquals(Address.AddressType.PICKUP, IntentCompat.getParcelableExtra(pickup, Address.KEY, Address.AddressType::class.java))

        // Once the invitation is sent from there, the result goes back to the hub.
        shadowOf(screen).receiveResult(pickup, Activity.RESULT_OK, Intent())
        ShadowLooper.idleMainLooper()
        assertEquals(true, screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun anInstantRideCanBeConfirmedOnlyOnceAContactIsChosen() {
        signIn(server, ann, "secret-pw")
        // As the hub opens it to invite carpoolers to a new instant ride.
        val request = CarpoolRequest(null, InstantRideRequest(date = Date()))
        val screen = open(Intent(app, InviteCarpoolActivity::class.java).putExtra("extra_carpool_request", request))
        val bottomBar = screen.findViewById<View>(R.id.bottom_bar)
        assertEquals(View.GONE, bottomBar.visibility)

        screen.findViewById<View>(R.id.invite_button).performClick()
        val picker = nextStarted(screen)
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
            Intent().putExtra(Contact.extraKey(), Contact("Carl", "+33611112222", null, null)))
        ShadowLooper.idleMainLooper()
        assertEquals("Carl", screen.findViewById<TextView>(R.id.contact_name_text).text.toString())
        assertEquals(View.VISIBLE, bottomBar.visibility)

        screen.findViewById<View>(R.id.confirm_button).performClick()
        val next = IntentCompat.getParcelableExtra(nextStarted(screen), "extra_carpool_request", CarpoolRequest::class.java)!!
        assertEquals("+33611112222", (next.invitation as ContactInvitation).contact!!.phoneNumber)
    }
}
