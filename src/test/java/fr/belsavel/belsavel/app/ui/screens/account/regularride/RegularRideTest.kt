/*
 * Exercises the regular ride screen and the hours, addresses and favourite-track screens its rows
 * open, each checked against the ride the local API server holds. Fields set the scene in order:
 * the account, then three places written to the server and mirrored as PoiUserBean objects, then a
 * ride from home to the office. openRegularRide signs in, lets Home store the ride, then builds
 * the screen; openRow taps a row and builds the screen it started. Steps that wait for a ready map
 * are driven by hand, and results pass between screens through Robolectric's receiveResult.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.poi.PoiUserBean
import app.remoteconfig.SettingsStore
import com.google.android.gms.maps.model.LatLng
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditActivity
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditViewModel
import fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.RegularRideAddressesActivity
import fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.RegularRideAddressesViewModel
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackActivity
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackFragment
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackViewModel
import fr.belsavel.belsavel.app.ui.screens.account.regularride.hours.RegularRideHoursActivity
import fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride.RegularRideActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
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
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import server.Community
import testing.addRegularRide
import testing.nextStarted
import testing.openHome
import testing.openAddressSearch
import testing.pickAddress
import testing.tapAddress
import testing.type
import testing.signIn
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class RegularRideTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    /**
     * The places must come after account, since place writes into its pois. Home and office then
     * feed addRegularRide below.
     */
    private val home = place("home-poi", "Home", 48.8566, 2.3522)
    private val office = place("work-poi", "Office", 48.8918, 2.2380)
    private val gym = place("gym-poi", "Gym", 48.8400, 2.3200)

    /** The regular ride the sign-up made: home to the office, 08:00 and 18:00 on working days. */
    private val regularRide = addRegularRide(account, home.id!!, office.id!!)

    @After
    fun stopServer() = server.stop()

    /**
     * Writes the place as JSON into the account's places on the server. It returns the app-side
     * bean with the same id, name and position, so tests can compare ids.
     */
    private fun place(id: String, name: String, latitude: Double, longitude: Double): PoiUserBean {
        account.pois[id] = JSONObject().put("poi_uuid", id).put("name", name).put("kind", "other")
            .put("latitude", latitude).put("longitude", longitude)
        return PoiUserBean().apply { this.id = id; this.name = name; position = LatLng(latitude, longitude) }
    }

    /**
     * Logs in, lets Home store the places and the regular ride (the hub's regular ride card opens
     * the screen from there), then opens the regular ride screen once it shows the ride.
     */
    private fun openRegularRide(): FragmentActivity {
        signIn(server, account, "secret-pw")
        openHome()
        // Home stores the ride in the app's repository, and the screen is built only after that
        // lookup succeeds.
        waitUntil { app.regularRideRepository.getRegularRide().isSuccess }
        val screen = Robolectric.buildActivity(RegularRideActivity::class.java).setup().get()
        // The origin label turning to the home place's name marks the ride as shown.
        waitUntil { text(screen, R.id.origin_text_regular_ride) == "Home" }
        return screen
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Taps a row of the regular ride screen; returns the screen it opens, built from the intent it sent. */
    private fun <T : FragmentActivity> openRow(screen: Activity, rowId: Int, type: Class<T>): Pair<Intent, T> {
        screen.findViewById<View>(rowId).performClick()
        val intent = nextStarted(screen)
        assertEquals(type.name, intent.component!!.className)
        // Building from the sent intent passes its extras on, and the intent is returned too so
        // results can be delivered against it.
        return intent to Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun theRegularRideIsShownWithItsAddressesDaysAndTracks() {
        // The flag is set on the server before the screen opens, so the departure row reads
        // active. The return row has no such flag and reads inactive.
        regularRide.put("has_favorite_departure", true)
        val screen = openRegularRide()
        assertEquals("Office", text(screen, R.id.destination_text_regular_ride))
        // The working days and the two times the sign-up gave are joined in one line.
        assertEquals("Mon Tue Wed Thu Fri (08h00 - 18h00)", text(screen, R.id.schedule_text_regular_ride))
        assertEquals(app.getString(R.string.regular_ride_day_active), text(screen, R.id.departure_status_regular_ride))
        assertEquals(app.getString(R.string.regular_ride_day_inactive), text(screen, R.id.return_status_regular_ride))
    }

    /** The day rows of the hours screen, Monday first. */
    private fun dayRows(hours: Activity): ViewGroup {
        val rows = hours.findViewById<ViewGroup>(R.id.timesLinearLayout)
        // The rows are added after the screen loads, one per day of the week, so this waits for
        // all seven.
        waitUntil { rows.childCount == 7 }
        return rows
    }

    @Test
    fun daysTurnedOnAndOffOnTheHoursScreenAreSavedOnTheServer() {
        val screen = openRegularRide()
        val (_, hours) = openRow(screen, R.id.hours_item_regular_ride, RegularRideHoursActivity::class.java)
        val rows = dayRows(hours)
        // Row 0 is Monday and row 5 is Saturday. Monday's departure, on from the start, is
        // switched off, and Saturday's return, off from the start, is switched on.
        rows.getChildAt(0).findViewById<CompoundButton>(R.id.departure_switch).performClick()
        rows.getChildAt(5).findViewById<CompoundButton>(R.id.return_switch).performClick()
        hours.findViewById<View>(R.id.nextButton).performClick()
        waitUntil { hours.isFinishing }

        // Each click flips one flag. Monday keeps its return and loses its departure, while
        // Saturday gains a return and still has no departure.
        assertEquals(Activity.RESULT_OK, shadowOf(hours).resultCode)
        val days = regularRide.getJSONArray("days")
        assertFalse(days.getJSONObject(0).getBoolean("is_departure_enabled"))
        assertTrue(days.getJSONObject(0).getBoolean("is_return_enabled"))
        assertTrue(days.getJSONObject(5).getBoolean("is_return_enabled"))
        assertFalse(days.getJSONObject(5).getBoolean("is_departure_enabled"))
    }

    @Test
    fun aDepartureTimePickedOnTheHoursScreenIsSavedOnTheServer() {
        val screen = openRegularRide()
        val (_, hours) = openRow(screen, R.id.hours_item_regular_ride, RegularRideHoursActivity::class.java)
        val monday = dayRows(hours).getChildAt(0)
        val departure = monday.findViewById<BelsavelFormTextField>(R.id.departure_form_time)
        departure.editText.performClick()
        // Idling lets the time dialog fragment be added before it is looked up by its tag.
        ShadowLooper.idleMainLooper()
        val dialog = (hours.supportFragmentManager.findFragmentByTag("BelsavelFormTime") as DialogFragment).requireView()
        // The wheels list the hours 0 to 23 and the minutes by five.
        dialog.findViewById<NumberPicker>(R.id.hours_number_picker).value = 9
        // Value 6 on the minutes wheel is 6 × 5 = 30 minutes and 9 on the hours wheel is hour 9,
        // hence the 09:30 read back below.
        dialog.findViewById<NumberPicker>(R.id.minutes_number_picker).value = 6
        dialog.findViewById<View>(R.id.ok_button).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("09:30", departure.text)
        // Only the departure field changes; Monday's return keeps its 18:00.
        assertEquals("18:00", monday.findViewById<BelsavelFormTextField>(R.id.return_form_time).text)

        hours.findViewById<View>(R.id.nextButton).performClick()
        waitUntil { hours.isFinishing }
        val mondayOnServer = regularRide.getJSONArray("days").getJSONObject(0)
        // The server gets the picked time split into hour and minute fields.
        assertEquals(9, mondayOnServer.getInt("departure_hour"))
        assertEquals(30, mondayOnServer.getInt("departure_minute"))
        assertEquals(18, mondayOnServer.getInt("return_hour"))
        assertEquals(0, mondayOnServer.getInt("return_minute"))
    }

    @Test
    fun hoursAreNotSavedWhileTheServerIsInMaintenance() {
        val screen = openRegularRide()
        val (_, hours) = openRow(screen, R.id.hours_item_regular_ride, RegularRideHoursActivity::class.java)
        dayRows(hours).getChildAt(0).findViewById<CompoundButton>(R.id.departure_switch).performClick()
        // Maintenance is on only around the save. ShadowDialog.reset() clears earlier dialogs, so
        // the wait below can only end on a dialog the save brings up.
        server.maintenance = true
        ShadowDialog.reset()
        hours.findViewById<View>(R.id.nextButton).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        server.maintenance = false

        assertEquals(app.getString(R.string.base_error_maintenance),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(hours.isFinishing)
        // The screen stays open and the server still has Monday's departure on, so nothing was
        // saved.
        assertTrue(regularRide.getJSONArray("days").getJSONObject(0).getBoolean("is_departure_enabled"))
    }

    /** Opens the addresses screen from the regular ride's row, once it shows the stored addresses. */
    private fun openAddresses(): FragmentActivity {
        val (_, addresses) = openRow(openRegularRide(), R.id.addresses_item_regular_ride, RegularRideAddressesActivity::class.java)
        // The stored addresses are shown once the map is ready; no map renders under Robolectric,
        // so the test makes that call for it.
        val fragment = addresses.supportFragmentManager.findFragmentById(R.id.content)!!
        // ViewModelProvider(fragment) returns the view model stored for that fragment, so the
        // screen's own instance gets the call.
        ViewModelProvider(fragment)[RegularRideAddressesViewModel::class.java].onMapReady()
        // Idling the main looper lets the screen update its fields before they are read.
        ShadowLooper.idleMainLooper()
        return addresses
    }

    @Test
    fun aNewDestinationPickedOnTheAddressesScreenIsSavedOnTheServer() {
        val addresses = openAddresses()
        val destination = addresses.findViewById<BelsavelFormTextField>(R.id.form_field_scroll_map_form)
        assertEquals("Office", destination.text)
        assertEquals("Home", addresses.findViewById<BelsavelFormTextField>(R.id.second_form_field).text)

        // pickAddress is given no street and the name of a stored place, Gym, as the row to
        // choose.
        pickAddress(addresses, R.id.form_field_scroll_map_form, null, "Gym")
        assertEquals("Gym", destination.text)
        addresses.findViewById<View>(R.id.primary_button_form_panel).performClick()
        waitUntil { addresses.isFinishing }

        // Only the destination changes on the server, and the origin stays the home place.
        assertEquals(gym.id, regularRide.getString("destination"))
        assertEquals(home.id, regularRide.getString("origin"))
    }

    @Test
    fun aNewAddressPickedForTheDestinationIsSavedAsAPlaceAndSetOnTheRegularRide() {
        val addresses = openAddresses()
        val search = openAddressSearch(addresses, R.id.form_field_scroll_map_form)
        // An address with no place of the user nearby opens the place editor with it.
        tapAddress(search, "moulin", "25 rue du Moulin, 92400 Valmont")
        // The editor is started by the search screen, so the new place's result goes back to that
        // screen first.
        val editorIntent = nextStarted(search)
        val editor = Robolectric.buildActivity(PoiEditActivity::class.java, editorIntent).setup().get()
        // The editor shows its place once the map is ready, a call the test makes for it.
        ViewModelProvider(editor.supportFragmentManager.findFragmentById(R.id.content)!!)[PoiEditViewModel::class.java].start()
        ShadowLooper.idleMainLooper()
        assertEquals("25 rue du Moulin, 92400 Valmont", editor.findViewById<BelsavelFormTextField>(R.id.address_layout_fragment_poi_edit).text)
        type(editor, R.id.name_layout_fragment_poi_edit, "Studio")
        editor.findViewById<View>(R.id.positive_button_fragment_poi_edit).performClick()
        waitUntil { editor.isFinishing }
        // single() requires exactly one place named Studio, and the picked address is saved split,
        // with only its street part in street.
        val place = account.pois.values.single { it.getString("name") == "Studio" }
        assertEquals("25 rue du Moulin", place.getString("street"))

        // Results travel back in two hops. The editor's result goes to the search, which then
        // finishes. The search's result goes to the addresses screen, delivered against
        // search.intent, the intent that started it.
        shadowOf(search).receiveResult(editorIntent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        waitUntil { search.isFinishing }
        shadowOf(addresses).receiveResult(search.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("Studio", addresses.findViewById<BelsavelFormTextField>(R.id.form_field_scroll_map_form).text)
        addresses.findViewById<View>(R.id.primary_button_form_panel).performClick()
        waitUntil { addresses.isFinishing }
        // The ride's destination is the uuid the server holds the new place under.
        assertEquals(place.getString("poi_uuid"), regularRide.getString("destination"))
    }

    /**
     * Opens the track screen of one direction from its row; returns it with its list of tracks.
     * The tracks are listed once the map is ready (onMapReady sets itineraryDrawn); no map renders
     * under Robolectric, so the test sets what that call sets and hands the loaded tracks again.
     */
    private fun openTracks(screen: Activity, rowId: Int, direction: String): Pair<Activity, RadioGroup> {
        val (_, tracks) = openRow(screen, rowId, FavoriteTrackActivity::class.java)
        val fragment = tracks.supportFragmentManager.findFragmentById(R.id.content) as FavoriteTrackFragment
        val viewModel = ViewModelProvider(fragment)[FavoriteTrackViewModel::class.java]
        // The tracks load in the view model, and the list waits for them. The direction the screen
        // was given must match the row tapped.
        waitUntil { viewModel.tracks.value != null }
        assertEquals(direction, viewModel.direction)
        FavoriteTrackFragment::class.java.getDeclaredField("itineraryDrawn").apply { isAccessible = true }.setBoolean(fragment, true)
        // Setting the same value again makes the observers run once more, now with the flag set,
        // so the radio buttons get built.
        viewModel.tracks.value = viewModel.tracks.value
        return tracks to tracks.findViewById(R.id.radio_group)
    }

    @Test
    fun aTrackChosenAsFavouriteForTheDepartureIsSavedOnTheServer() {
        val (tracks, group) = openTracks(openRegularRide(), R.id.favorites_departure_item_regular_ride, "departure")
        // There are two choices, and the second is the track named after the home and office
        // places.
        assertEquals(2, group.childCount)
        val track = group.getChildAt(1) as RadioButton
        assertEquals("Home – Office", track.text.toString())

        track.performClick()
        tracks.findViewById<View>(R.id.primary_button_form_panel).performClick()
        waitUntil { tracks.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(tracks).resultCode)
        // Saving stores the chosen track under its direction and turns on the ride's flag for that
        // direction.
        assertEquals("Home – Office", account.favoriteTracks.getValue("departure").getString("label"))
        assertTrue(regularRide.getBoolean("has_favorite_departure"))
    }

    @Test
    fun theDirectRouteKeptForTheReturnDropsItsFavouriteTrackOnTheServer() {
        // The stored return track is an encoded polyline through three points, from the office
        // towards home, and the ride's flag marks it as set.
        account.favoriteTracks["return"] = JSONObject().put("label", "Along the river")
            .put("polyline", Community.encodePolyline(listOf(48.8918 to 2.2380, 48.8600 to 2.3000, 48.8566 to 2.3522)))
        regularRide.put("has_favorite_return", true)
        val screen = openRegularRide()
        assertEquals(app.getString(R.string.regular_ride_day_active), text(screen, R.id.return_status_regular_ride))
        val (tracks, group) = openTracks(screen, R.id.favorites_return_item_regular_ride, "return")
        // The list holds the direct route, then the stored favourite by its label, then the track
        // named after the office and home places. The direct route starts checked.
        assertEquals(listOf(app.getString(R.string.favorite_track_direct_title), "Along the river", "Office – Home"),
            (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() })
        assertTrue((group.getChildAt(0) as RadioButton).isChecked)

        tracks.findViewById<View>(R.id.primary_button_form_panel).performClick()
        waitUntil { tracks.isFinishing }
        // Saving with the direct route removes the stored return track and clears the ride's
        // return flag.
        assertFalse(account.favoriteTracks.containsKey("return"))
        assertFalse(regularRide.getBoolean("has_favorite_return"))
    }
}
