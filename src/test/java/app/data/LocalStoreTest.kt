/*
 * Takes the signed-in user's data through the local store and the user sync against a local
 * ApiServer. The profile the server knows must come back from the local cache, and the remote
 * config the sync receives must be kept on the device.
 */
package app.data

import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import app.remoteconfig.RemoteConfigStore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import testing.signIn

@RunWith(RobolectricTestRunner::class)
class LocalStoreTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val phone = "+33612345678"
    /**
     * The account exists on the server before any test signs in with this password.
     */
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", phone)

    @After
    fun stopServer() = server.stop()

    @Test
    fun theSignedInUsersProfileIsStoredAndReadBackLocally() {
        val wall = signIn(server, account, "secret-pw") as fr.belsavel.belsavel.app.ui.BaseActivity

        // What Home's database rebuild does: the profile fetched from /users/me/ goes to the database.
        val localStore = wall.localStore
        // getOrThrow makes a failed load fail the test with its own error instead of at a later
        // assertion.
        runBlocking { localStore.loadMatch(true) }.getOrThrow()
        assertTrue(runBlocking { localStore.hasCachedMatch() }.getOrThrow())
        val profile = runBlocking { localStore.loadMatch(false) }.getOrThrow()
        // The id, last name and phone were given to server.addAccount, so matching them shows the
        // stored profile came from the server's account.
        assertEquals(account.id, profile.uuid)
        assertEquals("Lee", profile.lastName)
        assertEquals(phone, profile.phone)
    }

    @Test
    fun theUserSyncKeepsTheServersRemoteConfig() {
        signIn(server, account, "secret-pw")
        runBlocking { app.userSyncInteractor.syncUser() }.getOrThrow()
        // The expected value is read from the server's own config rather than written out, so the
        // check holds whatever faq_url the server carries.
        assertEquals(server.remoteConfig.getString("faq_url"), RemoteConfigStore.getInstance(app).getString("faq_url"))
    }
}
