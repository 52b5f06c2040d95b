/*
 * Checks that a stored token the server does not know ends the session: the test writes a token
 * and user id into SessionStore, starts HomeActivity, polls the activities started until
 * StartActivity appears, and then checks the session is logged out.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.logout

import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.start.StartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class SessionExpiredTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")

    @After
    fun stopServer() = server.stop()

    /** Home's rebuild is refused (401): the rebuild is left pending and the ping, refused too, ends the session. */
    @Test
    fun aSessionTheServerNoLongerKnowsIsEndedAndTheStartScreenOpens() {
        val session = SessionStore(app)
        // The server has no session for this token, so Home's authenticated calls are refused.
        session.setToken("token-the-server-forgot")
        session.userId = account.id

        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Up to 400 rounds of idling plus 25 ms, about 10 s; any activity started before
        // StartActivity is taken off the queue and ignored.
        repeat(400) {
            ShadowLooper.idleMainLooper()
            shadowOf(app).nextStartedActivity?.let { started ->
                if (started.component?.className == StartActivity::class.java.name) {
                    assertFalse(session.isLoggedIn())
                    return
                }
            }
            Thread.sleep(25)
        }
        // Reached only when StartActivity never started; the two strings differ, so the assertion
        // always fails, with both in its message.
        assertEquals("the start screen", "nothing started")
    }
}
