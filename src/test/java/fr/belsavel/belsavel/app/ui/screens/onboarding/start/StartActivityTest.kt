package fr.belsavel.belsavel.app.ui.screens.onboarding.start

import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SessionStore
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
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    private fun launchLauncher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.let { intent ->
        assertEquals(StartActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
    }

    @Test
    fun launcherEnablesLogInAndSignUpAfterTheIntro() {
        val activity = launchLauncher()
        val login = activity.findViewById<Button>(R.id.login_button)
        assertFalse(login.isEnabled)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertTrue(login.isEnabled)
        assertTrue(activity.findViewById<Button>(R.id.sign_up_button).isEnabled)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun storedSessionOpensHome() {
        SessionStore(app).apply { setToken("token"); userId = "user" }
        val activity = launchLauncher()
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
        // Home starts as far as its own start needs.
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(home.isFinishing)
    }
}
