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
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import testing.addRegularRide
import testing.hubOf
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
        addRegularRide(account)
        signIn(server, account, "secret-pw")
        val first = openHome()
        val db = first.databaseManager
        // The hub syncs the user at a reload (pulled here) once Home has stored the regular ride.
        waitUntil { hubOf(first)?.onRefresh(); !db.isLastAccepted("eula") }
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
