/*
 * Robolectric tests of rides on the hub and of the instant-ride flow, run against a local
 * ApiServer. Each test starts with one account that owns two places, Home and Office, plus a
 * regular ride between them, all set in field initialisers. Tests log in and open Home, or build a
 * ride screen directly, then drive its views and check the account's rides, pois and matchInvites
 * JSON. Robolectric records started activities without launching them, so each next screen is
 * built from the recorded intent. Results, maps and pickers that do not run here are driven by
 * calling the view model or handing results over by hand.
 */
package fr.belsavel.belsavel.app.ui.screens.hub

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.core.content.IntentCompat
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteActivity
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours.InstantRideSelectHoursActivity
import fr.belsavel.belsavel.app.ui.views.NumberPickerView
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selectinterest.InstantRideSelectInterestActivity
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolActivity
import androidx.test.core.app.ApplicationProvider
import app.carpool.request.CarpoolRequest
import app.carpool.request.ContactInvitation
import app.carpool.request.Invitation
import app.carpool.request.InstantRideRequest
import app.common.EmptyDayItem
import app.database.CursorMapper
import app.list.ListItem
import app.poi.PoiUserBean
import app.remoteconfig.SettingsStore
import app.ride.RideBean
import app.schedule.DateHeaderItem
import com.google.android.gms.maps.model.LatLng
import contacts.Contact
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride.RegularRideActivity
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryActivity
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditActivity
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditViewModel
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
import org.json.JSONObject
import ride.model.AddressHistoryPoiId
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
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.shownError
import testing.addRegularRide
import testing.hubOf
import testing.hubRows
import testing.nextStarted
import testing.openHome
import testing.startPicasso
import testing.tapAddress
import testing.pickAddress
import testing.signIn
import testing.waitForHubRows
import testing.waitUntil
import java.util.Calendar
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class RideTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val phone = "+33612345678"
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", phone)
    /**
     * Field order matters here. addPoi writes to account, so these lines must stay after it, and
     * office's initialiser uses home.id to add the regular ride between the two places.
     */
    private val home = addPoi("Home", 48.8566, 2.3522)
    private val office = addPoi("Office", 48.8918, 2.2380).also { addRegularRide(account, home.id!!, it.id!!) }

    @After
    fun stopServer() = server.stop()

    /** Logs in through the log-in screen and the security wall; returns the intent that opens Home. */
    private fun logIn(): Intent {
        signIn(server, account, "secret-pw")
        // The intent is only built here, not started; openHome is given it to launch Home.
        return Intent(app, HomeActivity::class.java)
    }

    /** A place the user saved before, as the place screen would have put it on the server. */
    private fun addPoi(name: String, latitude: Double, longitude: Double): PoiUserBean {
        // A random UUID keeps each place id unique, so Gym and Bakery, added inside tests, never
        // clash with Home and Office.
        val id = UUID.randomUUID().toString()
        account.pois[id] = JSONObject().put("poi_uuid", id).put("name", name).put("kind", "other")
            .put("latitude", latitude).put("longitude", longitude)
        // The bean mirrors the JSON's id, name and coordinates, which is what the tests later pick
        // and compare.
        return PoiUserBean().apply { this.id = id; this.name = name; position = LatLng(latitude, longitude) }
    }

    /** Logs in and lets Home store the user's places, which the address search lists. */
    private fun logInToHome() {
        val homeScreen = openHome(logIn())
        // Two places are expected, Home and Office from the field initialisers. getPois is a
        // member extension of CursorMapper, so with(CursorMapper) brings it into scope.
        waitUntil { with(CursorMapper) { homeScreen.databaseManager.getPois() }.size == 2 }
    }

    /**
     * Tomorrow at the given hour, minute 0. Seconds and milliseconds stay as they were at the
     * call, and add rolls over month and year ends, so 31 January becomes 1 February.
     */
    private fun tomorrowAt(hour: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
    }.time

    /** A ride from home to the office tomorrow at 08:00, made on another device. */
    private fun addRide(): JSONObject {
        val time = tomorrowAt(8)
        val id = UUID.randomUUID().toString()
        // The ride is a driver ride from home to office. The JSON returned is the same object
        // account.rides holds, and the tests assert on it after the app's requests.
        return JSONObject().put("ride_uuid", id).put("origin", home.id).put("destination", office.id)
            .put("expected_departure_time", ApiServer.apiDate(time)).put("role", "driver").put("source", "user")
            .also { account.rides[id] = it }
    }

    /** The hub's ride rows as the user sees them, each bound in its row view. */
    private fun rideRows(hub: FragmentActivity): List<View> = hubRows(hub) { it is RideBean }

    /**
     * Waits on the hub's ride rows only, ignoring date headers and the other rows.
     */
    private fun waitForRows(homeScreen: FragmentActivity, condition: (List<View>) -> Boolean) =
        waitForHubRows(homeScreen, { it is RideBean }, condition)

    private fun openHub(): FragmentActivity {
        val homeScreen = openHome(logIn())
        // Returns once at least one ride row is bound, so a ride seeded before the call is listed.
        waitForRows(homeScreen) { it.isNotEmpty() }
        return homeScreen
    }

    /**
     * Opens the ride editor. Its defaults (day, time, role) are loaded when its map is ready; no
     * map renders under Robolectric, so the test makes that call for it.
     */
    private fun openEditor(intent: Intent): FragmentActivity {
        val editor = Robolectric.buildActivity(RideEditActivity::class.java, intent).setup().get()
        val fragment = editor.supportFragmentManager.findFragmentById(R.id.content)!!
        // With the fragment as owner, ViewModelProvider returns the same RideEditViewModel
        // instance the fragment uses.
        ViewModelProvider(fragment)[RideEditViewModel::class.java].loadDefaults()
        // Idling the main looper lets what loadDefaults queued there run before the fields are
        // read.
        ShadowLooper.idleMainLooper()
        return editor
    }

    /** Picks one of the user's places, which the address search lists, for an address field. */
    private fun pick(editor: Activity, fieldId: Int, poi: PoiUserBean) = pickAddress(editor, fieldId, null, poi.name!!)

    /**
     * Reads the text inside the form field's editText, as the user sees it.
     */
    private fun field(activity: Activity, id: Int) = activity.findViewById<BelsavelFormTextField>(id).editText.text.toString()

    @Test
    fun aRideMadeInTheEditorIsSavedOnTheServer() {
        logInToHome()
        val editor = openEditor(Intent(app, RideEditActivity::class.java))
        pick(editor, R.id.origin_field_fragment_ride_edit, home)
        pick(editor, R.id.destination_field_fragment_ride_edit, office)
        assertEquals("Home", field(editor, R.id.origin_field_fragment_ride_edit))
        assertEquals("Office", field(editor, R.id.destination_field_fragment_ride_edit))

        editor.findViewById<View>(R.id.validate_button_fragment_ride_edit).performClick()
        // isFinishing is polled until the save ends the screen. After that, the account holds
        // exactly one ride.
        waitUntil { editor.isFinishing }
        val ride = account.rides.values.single()
        assertEquals(home.id, ride.getString("origin"))
        assertEquals(office.id, ride.getString("destination"))
        // No role was chosen in the editor; the saved role is driver_or_passenger.
        assertEquals("driver_or_passenger", ride.getString("role"))
    }

    /** Opens the instant ride summary with the request the hub's instant ride steps hand on. */
    private fun openSummary(invitation: Invitation?): Activity {
        // The request is built by hand with Home and Office as AddressHistoryPoiId values and
        // tomorrowAt(9) as the hour, so no earlier wizard screen is needed.
        val request = CarpoolRequest(invitation, InstantRideRequest(AddressHistoryPoiId(home.id!!, home.name, home.position),
            AddressHistoryPoiId(office.id!!, office.name, office.position), tomorrowAt(9)))
        val intent = Intent(app, InstantRideSummaryActivity::class.java).putExtra("extra_carpool_request", request)
        val summary = Robolectric.buildActivity(InstantRideSummaryActivity::class.java, intent).setup().get()
        // The summary fills its place names asynchronously, so the test waits on the departure
        // field before reading the destination.
        waitUntil { summary.findViewById<TextView>(R.id.departure_place_value).text.toString() == "Home" }
        assertEquals("Office", summary.findViewById<TextView>(R.id.destination_place_value).text.toString())
        return summary
    }

    /** Asks for the ride on the summary; returns the ride the server then holds, checked against the screen's result. */
    private fun submitSummary(summary: Activity): JSONObject {
        // Tapping invite_title submits the request; the screen finishes once the ride is made.
        summary.findViewById<View>(R.id.invite_title).performClick()
        waitUntil { summary.isFinishing }
        val ride = account.rides.values.single()
        assertEquals(home.id, ride.getString("origin"))
        assertEquals(office.id, ride.getString("destination"))
        // The screen's result carries the new ride as extra_ride, and its id must equal the
        // server's ride_uuid.
        val returned = shadowOf(summary).resultIntent.getParcelableExtra<RideBean>("extra_ride")!!
        assertEquals(ride.getString("ride_uuid"), returned.id)
        return ride
    }

    @Test
    fun anInstantRideAskedFromItsSummaryIsSavedOnTheServer() {
        // Logging in is enough here, because the summary is built directly without opening Home.
        logIn()
        submitSummary(openSummary(null))
        // With no invitation in the request, no match invite reaches the server.
        assertTrue(account.matchInvites.isEmpty())
    }

    @Test
    fun anInstantRideWithAnInvitedContactIsSavedWithItsInvitation() {
        logIn()
        // The ContactInvitation carries the contact's phone; the summary shows the contact's name
        // as the invited driver.
        val summary = openSummary(ContactInvitation(Contact("Bob", "+33698765432", null, null)))
        assertEquals("Bob", summary.findViewById<TextView>(R.id.invited_drivers_value).text.toString())

        val ride = submitSummary(summary)
        val invite = account.matchInvites.values.single()
        assertEquals(ride.getString("ride_uuid"), invite.getString("ride_uuid"))
        // The invite is tied to the new ride by ride_uuid and carries the contact's phone number.
        assertEquals("+33698765432", invite.getString("phone"))
    }

    /** Builds the screen that [from] started, checking that it is a [type]. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T =
        nextStarted(from).let { assertEquals(type.name, it.component!!.className); Robolectric.buildActivity(type, it).setup().get() }

    /** Opens the carpooler choice of a new instant ride from the hub's instant button and its sheet. */
    private fun openInstantRideInvite(): InviteCarpoolActivity {
        startPicasso()
        val homeScreen = openHome(logIn())
        // Waits until the hub fragment has a view before the instant ride button is looked up and
        // tapped.
        waitUntil { hubOf(homeScreen)?.view != null }
        homeScreen.findViewById<View>(R.id.instant_ride_button).performClick()
        ShadowLooper.idleMainLooper()
        // The sheet is the DialogFragment tagged InfoBottomSheet. Its root's direct children are
        // scanned for the single Button whose text is the first instant-ride choice, and that
        // button is clicked.
        val sheet = (homeScreen.supportFragmentManager.findFragmentByTag("InfoBottomSheet") as DialogFragment).requireView() as ViewGroup
        (0 until sheet.childCount).map(sheet::getChildAt).single { (it as? Button)?.text == app.getString(R.string.instant_ride_choice_first) }.performClick()
        // That choice is expected to start InviteCarpoolActivity.
        return next(homeScreen, InviteCarpoolActivity::class.java)
    }

    @Test
    fun anInstantRideCanBeConfirmedOnlyOnceAContactIsChosen() {
        val invite = openInstantRideInvite()
        val bottomBar = invite.findViewById<View>(R.id.bottom_bar)
        // The bottom bar holding the confirm button stays hidden until a contact is chosen.
        assertEquals(View.GONE, bottomBar.visibility)

        // invite_button starts a picker; its recorded intent is answered below with RESULT_OK.
        invite.findViewById<View>(R.id.invite_button).performClick()
        // The host's part: the contact picker answers with the contact chosen.
        shadowOf(invite).receiveResult(nextStarted(invite), Activity.RESULT_OK,
            Intent().putExtra(Contact.extraKey(), Contact("Carl", "+33611112222", null, null)))
        // Idling lets the screen handle the result before the name and the bar are checked.
        ShadowLooper.idleMainLooper()
        assertEquals("Carl", invite.findViewById<TextView>(R.id.contact_name_text).text.toString())
        assertEquals(View.VISIBLE, bottomBar.visibility)

        invite.findViewById<View>(R.id.confirm_button).performClick()
        // The next screen's intent carries a CarpoolRequest whose invitation holds the chosen
        // contact's phone.
        val next = IntentCompat.getParcelableExtra(nextStarted(invite), "extra_carpool_request", CarpoolRequest::class.java)!!
        assertEquals("+33611112222", (next.invitation as ContactInvitation).contact!!.phoneNumber)
    }

    @Test
    fun anInstantRideWithAFavouriteCarpoolerIsPricedAndMadeThroughTheWizardFromTheHub() {
        val bob = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")
        // Bob is added to the user's favourites by id, so the favourites list is expected to hold
        // one entry.
        account.favoriteUsers.add(bob.id)
        val invite = openInstantRideInvite()
        val favorites = invite.findViewById<RecyclerView>(R.id.favorites_recycler_view)
        @Suppress("UNCHECKED_CAST")
        val adapter = favorites.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Polls until the adapter has one item of view type 30. A holder of that type is then
        // created and bound directly so its item view can be clicked.
        waitUntil { adapter.itemCount == 1 && adapter.getItemViewType(0) == 30 }
        adapter.createViewHolder(favorites, 30).also { adapter.bindViewHolder(it, 0) }.itemView.performClick()
        // With a favourite chosen, confirm leads to the pickup address screen.
        invite.findViewById<View>(R.id.confirm_button).performClick()

        // The pickup, then the drop-off, each searched and confirmed; then the hour.
        val pickup = next(invite, AddressAutocompleteActivity::class.java)
        // The query and the full address expected in the results are passed to tapAddress;
        // close_button then moves on to the next screen.
        tapAddress(pickup, "lilas", "12 rue des Lilas, 75011 Paris")
        pickup.findViewById<View>(R.id.close_button).performClick()
        val dropoff = next(pickup, AddressAutocompleteActivity::class.java)
        tapAddress(dropoff, "vignes", "5 chemin des Vignes, 78000 Clairefont")
        dropoff.findViewById<View>(R.id.close_button).performClick()
        val hours = next(dropoff, InstantRideSelectHoursActivity::class.java)
        // A later hour of today stays chosen.
        val hourPicker = hours.findViewById<NumberPickerView>(R.id.hour_picker)
        // The picker's last hour is chosen, and the value is read back to check it was kept.
        hourPicker.setValue(hourPicker.maxValue, true)
        assertEquals(hourPicker.maxValue, hourPicker.value)
        hours.findViewById<View>(R.id.validate_button).performClick()

        // About 19 km apart: the stand-in's price for that distance.
        val summary = next(hours, InstantRideSummaryActivity::class.java)
        // The price layout is shown only once the price is loaded, so the test waits for it before
        // reading the value.
        waitUntil { summary.findViewById<View>(R.id.price_layout).visibility == View.VISIBLE }
        assertEquals("€2", summary.findViewById<TextView>(R.id.price_value).text.toString())
        // The favourite's name shows as first name plus last initial: Bob Martin gives "Bob M.".
        assertEquals("Bob M.", summary.findViewById<TextView>(R.id.invited_drivers_value).text.toString())
        // The role is changed from the summary.
        summary.findViewById<View>(R.id.interest_point_layout).performClick()
        val interestIntent = nextStarted(summary)
        val interest = Robolectric.buildActivity(InstantRideSelectInterestActivity::class.java, interestIntent).setup().get()
        interest.findViewById<View>(R.id.interest_passenger_radio_button).performClick()
        interest.findViewById<View>(R.id.next_button).performClick()
        // The interest screen's result code and intent are handed to the summary with
        // receiveResult, then the looper is idled so the summary applies them.
        shadowOf(summary).receiveResult(interestIntent, shadowOf(interest).resultCode, shadowOf(interest).resultIntent)
        ShadowLooper.idleMainLooper()
        summary.findViewById<View>(R.id.invite_title).performClick()
        waitUntil { summary.isFinishing }
        val ride = account.rides.values.single()
        // The searched addresses became new places, found in account.pois through the ride's
        // origin and destination ids.
        assertEquals("12 rue des Lilas", account.pois.getValue(ride.getString("origin")).getString("street"))
        assertEquals("Clairefont", account.pois.getValue(ride.getString("destination")).getString("city"))
        // The role comes from the interest screen's passenger choice.
        assertEquals("passenger", ride.getString("role"))
        // The match invite is for the new ride and uses the favourite's phone number.
        assertEquals(listOf(ride.getString("ride_uuid"), "+33698765432"), account.matchInvites.values.single().let { listOf(it.getString("ride_uuid"), it.getString("phone")) })
    }

    @Test
    fun theRidesOnTheServerAreListedOnTheHub() {
        addRide()
        val hub = openHub()
        val rows = rideRows(hub)
        assertEquals(1, rows.size)
        // Only the end of the title is checked: the two place names joined by an arrow.
        assertTrue(rows[0].findViewById<TextView>(R.id.hub_item_title).text.endsWith("Home → Office"))
        // Each day of the list starts with its date; a day without ride says so.
        assertTrue(hubRows(hub) { it is DateHeaderItem }.all { it.findViewById<TextView>(R.id.hub_item_title).text.isNotEmpty() })
        // At least one day without a ride is expected; first() fails if no such row is shown.
        assertEquals(app.getString(R.string.hub_day_without_ride),
            hubRows(hub) { it is EmptyDayItem }.first().findViewById<TextView>(R.id.hub_item_subtitle).text.toString())
    }

    @Test
    fun aRideOpenedFromTheHubIsChangedOnTheServer() {
        val ride = addRide()
        // Gym is added before Home opens, so the sync stores it with the other places and the
        // address search can list it.
        val gym = addPoi("Gym", 48.8400, 2.3200)
        val hub = openHub()
        rideRows(hub).single().performClick()
        // The row tap starts RideEditActivity, and its recorded intent opens the editor on this
        // ride.
        val editor = openEditor(nextStarted(hub))
        // The editor reads the ride from the database on an IO thread.
        waitUntil { field(editor, R.id.destination_field_fragment_ride_edit) == "Office" }

        pick(editor, R.id.destination_field_fragment_ride_edit, gym)
        editor.findViewById<View>(R.id.validate_button_fragment_ride_edit).performClick()
        waitUntil { editor.isFinishing }
        // Only the destination changed; the origin is still home.
        assertEquals(gym.id, ride.getString("destination"))
        assertEquals(home.id, ride.getString("origin"))
    }

    @Test
    fun aRideDeletedFromTheHubIsHiddenOnTheServerAndLeavesTheList() {
        val ride = addRide()
        val hub = openHub()
        // The row's action view asks for confirmation, and the dialog's positive button deletes
        // the ride.
        rideRows(hub).single().findViewById<View>(R.id.hub_item_action).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForRows(hub) { it.isEmpty() }
        // The server keeps the ride, with state "not_displayed".
        assertEquals("not_displayed", ride.getString("state"))
    }

    /** Picks the role at [index] in the dialog that the role of the hub's ride row opens. */
    private fun pickRole(hub: FragmentActivity, index: Int) {
        // Tapping the row's subtitle opens the role dialog; performItemClick then chooses by
        // position.
        rideRows(hub).single().findViewById<View>(R.id.hub_item_subtitle).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, index.toLong())
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aRolePickedOnTheHubsRideRowIsSavedOnTheServer() {
        val ride = addRide()
        val hub = openHub()
        // With the ride's role driver, the subtitle starts as the first role picker item.
        assertEquals(app.getString(R.string.hub_ride_edit_role_picker_item1),
            rideRows(hub).single().findViewById<TextView>(R.id.hub_item_subtitle).text.toString())
        pickRole(hub, 1)
        // Position 1 in the role list is saved on the server as "passenger".
        waitUntil { ride.getString("role") == "passenger" }
    }

    @Test
    fun aRideWhosePlacesAreTooCloseToCarpoolLeadsToTheRegularRide() {
        // Bakery is about 50 m from Home (0.0004° latitude is about 44 m, 0.0003° longitude about
        // 22 m at this latitude). The put changes the JSON already in account.rides before Home
        // syncs.
        val ride = addRide().put("destination", addPoi("Bakery", 48.8570, 2.3525).id)
        val hub = openHub()
        pickRole(hub, 1)
        // The refusal is a DialogFragment tagged "dialog" in the hub's child fragment manager. Its
        // message is error_carpool_too_short formatted with 1.0.
        val dialog = hubOf(hub)!!.childFragmentManager.findFragmentByTag("dialog") as DialogFragment
        assertEquals(app.getString(R.string.error_carpool_too_short, 1.0), dialog.dialog!!.findViewById<TextView>(android.R.id.message).text.toString())
        // android.R.id.button1 is the dialog's positive button. It leads to RegularRideActivity,
        // and the ride's role stays "driver" on the server.
        dialog.dialog!!.findViewById<View>(android.R.id.button1).performClick()
        assertEquals(RegularRideActivity::class.java.name, nextStarted(hub).component!!.className)
        assertEquals("driver", ride.getString("role"))
    }

    @Test
    fun aRideWithoutDestinationIsRefusedInTheEditor() {
        logInToHome()
        val editor = openEditor(Intent(app, RideEditActivity::class.java))
        pick(editor, R.id.origin_field_fragment_ride_edit, home)
        // Only the origin was picked before validating, so the editor shows errorRideEdit, stays
        // open and sends no ride to the server.
        editor.findViewById<View>(R.id.validate_button_fragment_ride_edit).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(app.getString(R.string.errorRideEdit), shownError(editor))
        assertFalse(editor.isFinishing)
        assertTrue(account.rides.isEmpty())
    }
}
