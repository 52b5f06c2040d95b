/*
 * Checks that the application's user sync reports three kinds of failure as different exception
 * types: a session the server does not know, a server in maintenance, and no server listening at
 * all. Each test points the app at a local ApiServer, sets up one condition, runs the sync and
 * inspects the Throwable the sync fails with.
 */
package app.api

import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.app.exceptions.MaintenanceException
import fr.belsavel.belsavel.app.exceptions.PoorNetworkException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import java.net.ServerSocket

/** ApiManager.request's error answers, reached through the application's user sync (GET /user_sync/). */
@RunWith(RobolectricTestRunner::class)
class ApiManagerErrorsTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    /**
     * The server starts and its URL is stored when the test object is built, so the app already
     * targets this server when a test body runs.
     */
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }

    @After
    fun stopServer() = server.stop()

    /**
     * runBlocking waits for the sync to finish; exceptionOrNull gives null when it succeeds, and
     * null then fails each is-check below.
     */
    private fun syncError(): Throwable? = runBlocking { app.userSyncInteractor.syncUser() }.exceptionOrNull()

    @Test
    fun aSessionTheServerDoesNotKnowIsUnauthorized() {
        SessionStore(app).apply { setToken("unknown-token"); userId = "user" }
        val error = syncError()
        assertTrue(error.toString(), error is UnauthorizedException)
    }

    @Test
    fun aServerInMaintenanceAnswersMaintenance() {
        server.maintenance = true
        val error = syncError()
        assertTrue(error.toString(), error is MaintenanceException)
    }

    @Test
    fun noServerIsAPoorNetwork() {
        // Binding port 0 picks a free port, and use closes the socket at once, so nothing listens
        // there and the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        SettingsStore(app).setServerUrls("local", "http://127.0.0.1:$closedPort")
        val error = syncError()
        assertTrue(error.toString(), error is PoorNetworkException)
    }
}
