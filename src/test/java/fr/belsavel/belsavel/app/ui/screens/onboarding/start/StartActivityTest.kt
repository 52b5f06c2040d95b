/*
 * Checks the launcher entry: the start screen built from the package's launch intent, its buttons
 * enabled only after the intro's delayed work, and no screen started without a session. The second
 * test signs an account in with its own local ApiServer and shared helpers, waits for the Home hub
 * to fill, then shows the next launch forwarding to Home and finishing.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.start

import android.content.Intent
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.addRegularRide
import testing.nextStarted
import testing.openHome
import testing.signIn
import testing.waitUntil
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    /**
     * Asserting the launch intent's class makes the test fail here if the launcher entry stops
     * pointing at StartActivity.
     */
    private fun launchLauncher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.let { intent ->
        assertEquals(StartActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
    }

    @Test
    fun launcherEnablesLogInAndSignUpAfterTheIntro() {
        val activity = launchLauncher()
        val login = activity.findViewById<Button>(R.id.login_button)
        assertFalse(login.isEnabled)
        // Advancing the main looper ten seconds is what runs the intro's delayed enabling.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertTrue(login.isEnabled)
        assertTrue(activity.findViewById<Button>(R.id.sign_up_button).isEnabled)
        // With no session, the start screen opens nothing on its own.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aUserSignedInFromTheStartScreenIsKeptOnHomeWhichShowsTheHubAndOpensAtTheNextLaunch() {
        // This server exists only for this test and is stopped at its end.
        val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
        val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
        addRegularRide(account)
        val start = launchLauncher()
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        start.findViewById<Button>(R.id.login_button).performClick()
        signIn(server, account, "secret-pw", nextStarted(start))
        val hub = openHome().findViewById<RecyclerView>(R.id.recycler_view)
        // The hub's items load asynchronously, so the test polls for at least one.
        waitUntil { hub.adapter!!.itemCount > 0 }
        assertTrue(hub.isShown)

        // The next launch goes straight to Home.
        val launch = launchLauncher()
        assertEquals(HomeActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
        // The start screen forwards and finishes itself once a session exists.
        assertTrue(launch.isFinishing)
        server.stop()
    }
}
