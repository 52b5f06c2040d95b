/*
 * Checks the saved-places list against the local server. After Home has run, a place added only on
 * the server must show up beside the stored ones. Tapping its row must start the place editor in
 * edit mode for that place. Rows are bound off-screen from the adapter and polled until three
 * appear.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.list

import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.poi.PoiUserBean
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import testing.nextStarted
import testing.signInToHome
import testing.waitUntil

/** The saved places list, which no screen of the app opens: started by intent, as its code reads it (no extras). */
@RunWith(RobolectricTestRunner::class)
class PoiListTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")

    @After
    fun stopServer() = server.stop()

    @Test
    fun theStoredAndTheServersPlacesAreListedAndARowOpensItsPlace() {
        signInToHome(server, account, "secret-pw")
        // A place added on the server since Home stored the user's places.
        account.pois["gym-poi"] = JSONObject().put("poi_uuid", "gym-poi").put("name", "Gym").put("kind", "other")
            .put("description", "8 place de la Gare, 75010 Paris").put("latitude", 48.8766).put("longitude", 2.3590)
        val screen = Robolectric.buildActivity(PoiListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_fragment_poi_list)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The rows are rebuilt on each call, so polling sees new data. The last adapter position
        // is left out and each other position is bound as a POI_TYPE row, so an empty adapter
        // gives no rows.
        val rows = { (0 until adapter.itemCount - 1).map { adapter.createViewHolder(list, PoiListAdapter.POI_TYPE).also { holder -> adapter.bindViewHolder(holder, it) }.itemView } }
        waitUntil { rows().size == 3 }
        // single() fails unless exactly one row's label reads Gym.
        val gym = rows().single { it.findViewById<TextView>(R.id.mediumLabel).text.toString() == "Gym" }

        gym.performClick()
        val editor = nextStarted(screen)
        assertEquals(PoiEditActivity::class.java.name, editor.component!!.className)
        // Edit mode must be on, and the place passed must carry the id the server holds it under.
        assertTrue(editor.getBooleanExtra("extra_edit_mode", false))
        assertEquals("gym-poi", IntentCompat.getParcelableExtra(editor, "extra_poi", PoiUserBean::class.java)!!.id)
    }
}
