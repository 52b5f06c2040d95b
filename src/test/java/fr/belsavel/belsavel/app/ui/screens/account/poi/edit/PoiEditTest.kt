/*
 * Runs a place through its whole life on the local API server. It is created with a picked
 * address, a name and a kind, then edited with a new address and name, then deleted after a
 * confirm dialog. openPlace builds the place screen from an intent whose edit-mode flag follows
 * whether a place is passed. When a street is given, it also fills the address field through the
 * search.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.edit

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.poi.PoiUserBean
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import testing.pickAddress
import testing.signIn
import testing.type
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class PoiEditTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val phone = "+33612345678"
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", phone)

    /** The addresses the search lists for the streets typed. */
    private val addresses = mapOf("rue des Lilas" to "12 rue des Lilas, 75011 Paris", "avenue des Tilleuls" to "3 avenue des Tilleuls, 75015 Paris")

    @After
    fun stopServer() = server.stop()

    /** Opens the place screen; with [street], its address is picked through the address search. */
    private fun openPlace(poi: PoiUserBean?, street: String? = null): FragmentActivity {
        val intent = Intent(app, PoiEditActivity::class.java)
            .putExtra(PoiEditFragment.EXTRA_EDIT_MODE, poi != null).putExtra(PoiEditFragment.EXTRA_POI, poi)
        val screen = Robolectric.buildActivity(PoiEditActivity::class.java, intent).setup().get()
        // getValue throws for a street that is not in [addresses], so each street used must have
        // an entry there.
        street?.let { pickAddress(screen, R.id.address_layout_fragment_poi_edit, it, addresses.getValue(it)) }
        return screen
    }

    @Test
    fun aPlaceIsAddedChangedAndDeletedOnTheServer() {
        signIn(server, account, "secret-pw")

        val create = openPlace(null, "rue des Lilas")
        type(create, R.id.name_layout_fragment_poi_edit, "Office")
        create.findViewById<RadioGroup>(R.id.poi_kind_radio_group_fragment_poi_edit).check(R.id.poi_work)
        create.findViewById<View>(R.id.positive_button_fragment_poi_edit).performClick()
        waitUntil { create.isFinishing }
        // single() requires exactly one place on the server. The later checks reread this same
        // object, so they see the server's edits to it.
        val created = server.accountByEmail(account.email)!!.pois.values.single()
        assertEquals("Office", created.getString("name"))
        assertEquals("work", created.getString("kind"))
        // The picked address is stored split, with its street part and its city as separate
        // fields.
        assertEquals(listOf("12 rue des Lilas", "Paris"), listOf(created.getString("street"), created.getString("city")))

        // The saved place comes back in the create screen's result. Reopening with it sets edit
        // mode, so the save changes this place rather than adding one.
        val poi = shadowOf(create).resultIntent.getParcelableExtra<PoiUserBean>(PoiEditFragment.EXTRA_POI)!!
        val edit = openPlace(poi, "avenue des Tilleuls")
        type(edit, R.id.name_layout_fragment_poi_edit, "New office")
        edit.findViewById<View>(R.id.positive_button_fragment_poi_edit).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("New office", created.getString("name"))
        // After an edit, the full picked address is kept in description.
        assertEquals("3 avenue des Tilleuls, 75015 Paris", created.getString("description"))

        val delete = openPlace(poi)
        // Delete asks first, and only the positive button of the latest dialog goes on to the
        // server.
        delete.findViewById<View>(R.id.delete_button_fragment_poi_edit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { delete.isFinishing }
        assertTrue(server.accountByEmail(account.email)!!.pois.isEmpty())
    }
}
