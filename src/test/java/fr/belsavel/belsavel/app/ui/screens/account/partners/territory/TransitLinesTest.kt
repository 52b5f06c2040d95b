/*
 * Tests check the transit lines screen for a territory partner that has two groups: metro lines A
 * and B, then bus line C3. open() starts the screen with the territory's partner id. texts() walks
 * the view tree depth first and collects every TextView's text in order, so each group's heading
 * comes before its lines. A member sees the groups in server order, and a user with no membership
 * sees the empty text instead.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.territory

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesActivity
import model.CompanyInfo
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import testing.signInToHome
import testing.waitUntil

/** The transit lines of the user's territory partner. */
@RunWith(RobolectricTestRunner::class)
class TransitLinesTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    /**
     * The groups are stored in this order, metro then bus, and the first test's expected list
     * follows that order.
     */
    private val territory = server.community.addPartner("Val d'Orme", "territory").apply {
        transitLines.put(JSONObject().put("type", "metro").put("lines", JSONArray().put("A").put("B")))
            .put(JSONObject().put("type", "bus").put("lines", JSONArray().put("C3")))
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The screen only gets the partner uuid. Whether lines show depends on the signed-in user's
     * membership on the server.
     */
    private fun open() = Robolectric.buildActivity(TransitLinesActivity::class.java,
        Intent(app, TransitLinesActivity::class.java).putExtra(CompanyInfo.KEY_PARTNER_UUID, territory.json.getString("partner_uuid"))).setup().get()

    /**
     * The view tree is walked in preorder, keeping each TextView's text and descending into
     * groups. Other views add nothing, and a TextView's text is taken without looking further.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theTerritorysLinesAreShownByMode() {
        server.community.addMember(account, territory, emptyMap(), "validated")
        signInToHome(server, account, "secret-pw")
        val screen = open()
        val container = screen.findViewById<ViewGroup>(R.id.transit_lines_container_fragment_transit_lines)
        // The container is filled asynchronously, with one child per mode, so the test waits for
        // both.
        waitUntil { container.childCount == 2 }
        assertEquals(app.getString(R.string.transit_lines_description, "Val d'Orme"),
            screen.findViewById<TextView>(R.id.transit_lines_title_fragment_transit_lines).text.toString())
        // Empty texts are filtered out, so only headings and line names are compared, in display
        // order.
        assertEquals(listOf(app.getString(R.string.transit_lines_metro), "A", "B", app.getString(R.string.transit_lines_bus), "C3"),
            texts(container).filter { it.isNotEmpty() })
    }

    @Test
    fun aUserOutsideTheTerritorySeesNoLines() {
        // Without a membership in the territory, the lines layout is hidden and the empty text
        // shows.
        signInToHome(server, account, "secret-pw")
        val screen = open()
        val lines = screen.findViewById<View>(R.id.transit_lines_layout_fragment_transit_lines)
        waitUntil { lines.visibility == View.GONE }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.empty_text_fragment_transit_lines).visibility)
    }
}
