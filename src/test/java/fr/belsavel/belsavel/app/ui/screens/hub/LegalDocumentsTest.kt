package fr.belsavel.belsavel.app.ui.screens.hub

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.database.LegalDocumentTable.isLastAccepted
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignupLegalDocumentAcceptActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.signup.SignUpActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import testing.nextStarted
import testing.openHome
import testing.signIn
import testing.waitUntil
import java.util.Date

/** The legal documents that the user sync brings: a version newer than the one accepted is asked for again by the hub. */
@RunWith(RobolectricTestRunner::class)
class LegalDocumentsTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")

    private val dayMs = 24 * 60 * 60 * 1000L

    @After
    fun stopServer() = server.stop()

    @Test
    fun newerTermsOfUseAreAskedForAgainAndTheirAcceptanceKept() {
        // The user accepted the documents two days ago; the terms of use changed since.
        val now = System.currentTimeMillis()
        server.legalDocuments["data_policy"] = Date(now - 3 * dayMs)
        account.legalAcceptedAt = Date(now - 2 * dayMs)
        server.legalDocuments["eula"] = Date(now - dayMs)
        // The hub syncs the user once a regular ride (with its places) is known.
        for (id in listOf("home-poi", "work-poi")) {
            account.pois[id] = JSONObject().put("poi_uuid", id).put("name", id).put("kind", "other").put("latitude", 48.85).put("longitude", 2.35)
        }
        val days = JSONArray(List(7) { JSONObject().put("departure_hour", 8).put("departure_minute", 0).put("return_hour", 18)
            .put("return_minute", 0).put("is_departure_enabled", it < 5).put("is_return_enabled", it < 5) })
        account.regularRides["regular-1"] = JSONObject().put("regular_ride_uuid", "regular-1").put("origin", "home-poi")
            .put("destination", "work-poi").put("days", days)
        signIn(server, account, "secret-pw")
        val db = openHome().databaseManager
        waitUntil { !db.isLastAccepted("eula") }
        assertTrue(db.isLastAccepted("data_policy"))

        // Home opened again: the hub asks for the new terms.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val legalIntent = generateSequence { nextStarted(home) }.first { it.component?.className == SignupLegalDocumentAcceptActivity::class.java.name }
        val legal = Robolectric.buildActivity(SignupLegalDocumentAcceptActivity::class.java, legalIntent).setup().get()
        legal.findViewById<View>(R.id.primary_button).performClick()
        waitUntil { legal.isFinishing }
        assertTrue(db.isLastAccepted("eula"))
        // The signed-in user goes back to the hub, not to the sign-up form.
        assertTrue(generateSequence { shadowOf(legal).nextStartedActivity }.none { it.component?.className == SignUpActivity::class.java.name })

        // The server, which is not told, still has them unaccepted: the next sync keeps the acceptance.
        assertTrue(runBlocking { app.userSyncInteractor.syncUser() }.isSuccess)
        assertTrue(db.isLastAccepted("eula"))
    }
}
