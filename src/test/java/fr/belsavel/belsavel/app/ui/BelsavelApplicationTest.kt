/*
 * Checks that a foreground user sync refused by the server is announced on the app's event bus. A
 * session token the local server does not know makes the sync fail, the app startup and the first
 * screen bring the app to the foreground, and a subscriber collects the ForegroundSyncEvent that
 * follows, expecting one with source "foreground_user_sync".
 */
package fr.belsavel.belsavel.app.ui

import androidx.test.core.app.ApplicationProvider
import app.date.EventBus
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import com.squareup.otto.Subscribe
import events.ForegroundSyncEvent
import fr.belsavel.belsavel.app.ui.screens.onboarding.start.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import testing.startAppStartup
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class BelsavelApplicationTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    @Test
    fun foregroundSyncRejectedByTheServerPostsForegroundSyncEvent() {
        val server = ApiServer().start()
        SettingsStore(app).setServerUrls("local", server.url)
        // A session that the server does not know: the user sync answers 401.
        SessionStore(app).apply { setToken("unknown-token"); userId = "user" }
        val received = ArrayList<ForegroundSyncEvent>()
        // Otto finds the @Subscribe method on the registered object; the list is locked because
        // events may be posted from another thread.
        val subscriber = object {
            @Subscribe
            fun onForegroundSync(event: ForegroundSyncEvent) {
                synchronized(received) { received.add(event) }
            }
        }
        EventBus.getDefault().register(subscriber)
        try {
            startAppStartup()
            // The app comes to the foreground as its first screen starts.
            Robolectric.buildActivity(StartActivity::class.java).setup()
            waitUntil { synchronized(received) { received.isNotEmpty() } }
            assertEquals(listOf("foreground_user_sync"), synchronized(received) { received.map { it.source } })
        } finally {
            EventBus.getDefault().unregister(subscriber)
            server.stop()
        }
    }
}
