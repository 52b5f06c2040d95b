package app.data

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.login.LoginActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import app.remoteconfig.RemoteConfigStore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.nextStarted
import testing.type

@RunWith(RobolectricTestRunner::class)
class LocalStoreTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val phone = "+33612345678"
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", phone)

    @After
    fun stopServer() = server.stop()

    /** Logs in through the log-in screen and the security wall; returns the wall once Home is started. */
    private fun signIn(): Activity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.username_field, account.email)
        type(login, R.id.password_field, "secret-pw")
        login.findViewById<View>(R.id.confirm_button).performClick()
        val wall = Robolectric.buildActivity(SecurityWallActivity::class.java, nextStarted(login)).setup().get()
        type(wall, R.id.form_field_scroll_form_button, server.lastMessage(phone, "security_wall")!!.values.getValue("code"))
        wall.findViewById<View>(R.id.submit_button).performClick()

        nextStarted(wall)
        return wall
    }

    @Test
    fun theSignedInUsersProfileIsStoredAndReadBackLocally() {
        val wall = signIn() as fr.belsavel.belsavel.app.ui.BaseActivity

        // What Home's database rebuild does: the profile fetched from /users/me/ goes to the database.
        val localStore = wall.localStore
        runBlocking { localStore.loadMatch(true) }.getOrThrow()
        assertTrue(runBlocking { localStore.hasCachedMatch() }.getOrThrow())
        val profile = runBlocking { localStore.loadMatch(false) }.getOrThrow()
        assertEquals(account.id, profile.uuid)
        assertEquals("Lee", profile.lastName)
        assertEquals(phone, profile.phone)
    }

    @Test
    fun theUserSyncKeepsTheServersRemoteConfig() {
        signIn()
        runBlocking { app.userSyncInteractor.syncUser() }.getOrThrow()
        assertEquals(server.remoteConfig.getString("faq_url"), RemoteConfigStore.getInstance(app).getString("faq_url"))
    }
}
