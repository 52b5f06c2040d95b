/*
 * Drives the address search of a new place through to the map picker and back. Each screen is
 * built by hand from the intent the previous one started. Results are handed back by hand in
 * reverse order: map to search, then search to the place screen. open keeps each starting intent
 * because the result must be delivered against it.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressMap

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.poi.ChooseOnMapBean
import app.remoteconfig.SettingsStore
import com.google.android.gms.maps.model.LatLng
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteActivity
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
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
import testing.runStartedService
import testing.signIn
import testing.waitUntil

/**
 * "Choose on map" from the address search of a new place: the point tapped on the map is turned
 * into an address by the reverse-geocoding service (the device's geocoder knows none here, so the
 * API's). No map renders under Robolectric, so the test taps the map by calling its click listener.
 */
@RunWith(RobolectricTestRunner::class)
class AddressMapTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")

    @After
    fun stopServer() = server.stop()

    /** Builds the screen that [from] started and checks it is [screen]. */
    private fun <T : Activity> open(from: Activity, screen: Class<T>): Pair<Intent, T> {
        // The intent [from] started, as nextStarted returns it; the screen is built from it so its
        // extras reach the new activity.
        val intent = nextStarted(from)
        assertEquals(screen.name, intent.component!!.className)
        return intent to Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun aPlacePickedOnTheMapComesBackAsItsAddress() {
        signIn(server, account, "secret-pw")
        val place = Robolectric.buildActivity(PoiEditActivity::class.java).setup().get()
        val address = place.findViewById<BelsavelFormTextField>(R.id.address_layout_fragment_poi_edit)
        address.editText.performClick()

        val (searchIntent, search) = open(place, AddressAutocompleteActivity::class.java)
        // Only rows already laid out are searched, and first() fails if none carries a
        // ChooseOnMapBean tag, the row that opens the map.
        val rows = search.findViewById<RecyclerView>(R.id.recycler_view_form_recycler)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.tag is ChooseOnMapBean }.performClick()

        // Once the map screen is built, its fragment's map listener is called directly with a
        // point. The address the last assertion expects is the one the API gives for that point.
        val (mapIntent, map) = open(search, AddressMapActivity::class.java)
        (map.supportFragmentManager.findFragmentById(R.id.content) as AddressMapFragment).onMapClick(LatLng(48.8557, 2.3588))
        map.findViewById<View>(R.id.primary_button_form_panel).performClick()
        runStartedService()
        // runStartedService is called first so the work the button started can run; waitUntil then
        // polls until the map screen finishes.
        waitUntil { map.isFinishing }

        // receiveResult matches the result to its request through the same intent that started the
        // map. Idling the main looper lets the search screen act on it and set its own result
        // before that result is read.
        shadowOf(search).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).resultIntent)
        ShadowLooper.idleMainLooper()
        shadowOf(place).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        ShadowLooper.idleMainLooper()
        // The address field of the first screen shows the text returned through both hops.
        assertEquals("1 rue de Rivoli, 75004 Paris", address.editText.text.toString())
    }
}
