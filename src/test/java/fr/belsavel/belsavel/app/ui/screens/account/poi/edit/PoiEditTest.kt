package fr.belsavel.belsavel.app.ui.screens.account.poi.edit

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.poi.PoiUserBean
import app.remoteconfig.SettingsStore
import com.google.android.gms.maps.model.LatLng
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
import testing.signIn
import testing.type
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class PoiEditTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val phone = "+33612345678"
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", phone)

    @After
    fun stopServer() = server.stop()

    /** Opens the place screen; the address picker's answer goes to the screen's view model. */
    private fun openPlace(poi: PoiUserBean?, address: String, position: LatLng): FragmentActivity {
        val intent = Intent(app, PoiEditActivity::class.java)
            .putExtra(PoiEditFragment.EXTRA_EDIT_MODE, poi != null).putExtra(PoiEditFragment.EXTRA_POI, poi)
        val screen = Robolectric.buildActivity(PoiEditActivity::class.java, intent).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.content)!!
        ViewModelProvider(fragment)[PoiEditViewModel::class.java].updatePoi(address, null, null, null, null, position)
        return screen
    }

    @Test
    fun aPlaceIsAddedChangedAndDeletedOnTheServer() {
        signIn(server, account, "secret-pw")

        val create = openPlace(null, "1 rue de Rivoli, Paris", LatLng(48.86, 2.34))
        type(create, R.id.name_layout_fragment_poi_edit, "Office")
        create.findViewById<RadioGroup>(R.id.poi_kind_radio_group_fragment_poi_edit).check(R.id.poi_work)
        create.findViewById<View>(R.id.positive_button_fragment_poi_edit).performClick()
        waitUntil { create.isFinishing }
        val created = server.accountByEmail(account.email)!!.pois.values.single()
        assertEquals("Office", created.getString("name"))
        assertEquals("work", created.getString("kind"))

        val poi = shadowOf(create).resultIntent.getParcelableExtra<PoiUserBean>(PoiEditFragment.EXTRA_POI)!!
        val edit = openPlace(poi, "2 rue de Rivoli, Paris", LatLng(48.85, 2.35))
        type(edit, R.id.name_layout_fragment_poi_edit, "New office")
        edit.findViewById<View>(R.id.positive_button_fragment_poi_edit).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("New office", created.getString("name"))
        assertEquals("2 rue de Rivoli, Paris", created.getString("description"))

        val delete = openPlace(poi, "2 rue de Rivoli, Paris", LatLng(48.85, 2.35))
        delete.findViewById<View>(R.id.delete_button_fragment_poi_edit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { delete.isFinishing }
        assertTrue(server.accountByEmail(account.email)!!.pois.isEmpty())
    }
}
