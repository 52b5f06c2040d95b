/*
 * Drives the app's push message service and boot handling against a local ApiServer under
 * Robolectric. Each push test signs Ann in, hands the service a data message through receive, and
 * checks the outcome: notifications posted to the shadow NotificationManager, rows written to the
 * service's database, and what the fake server recorded, such as acknowledgements, removed tokens
 * and reported positions. The boot test clears the unique "fcm_registration" work, sends the boot
 * broadcast and waits for that work to be queued again. The server and both accounts are built
 * before each test and the server is stopped after it.
 */
package fr.belsavel.belsavel.app.notifications

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.database.AddressHistoryRepository
import app.database.CursorMapper.getPois
import app.database.RideTable.queryRides
import app.database.UserDao.getByUserId
import app.remoteconfig.SettingsStore
import com.google.firebase.messaging.RemoteMessage
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import match.MatchBean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import testing.signIn
import testing.waitUntil
import java.util.Date
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PushAndBootTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val ann = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    private val bob = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")
    /**
     * Robolectric's shadow keeps every notification posted through the real manager, so tests read
     * titles and texts from allNotifications.
     */
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @After
    fun stopServer() = server.stop()

    /** Hands a data message to the push service, on a worker thread as Firebase does. */
    private fun receive(vararg data: Pair<String, String>): BelsavelFcmListenerService {
        // setupService creates the service and calls its onCreate before any message is handed to
        // it.
        val service = Robolectric.setupService(BelsavelFcmListenerService::class.java)
        // Each pair becomes a string extra of the Bundle that the RemoteMessage is built from.
        val bundle = Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }
        // join blocks until onMessageReceived returns, so whatever it does on that thread is done
        // when receive returns; anything it starts elsewhere is awaited with waitUntil.
        thread { service.onMessageReceived(RemoteMessage(bundle)) }.join()
        return service
    }

    @Test
    fun aChatMessagePushIsStoredNotifiedAndAcknowledged() {
        val room = server.community.openRoom(ann, bob)
        // The message is posted on the server first so its uuid and time can be copied into the
        // push below.
        val message = server.community.postMessage(room, bob, "I'm at the station").json
        signIn(server, ann, "secret-pw")

        // The acknowledgement checked below holds exactly tk, category and nid, so none of the
        // push's other keys are sent back.
        val service = receive("category" to "chat_message", "tk" to "tk-1", "nid" to "7", "title" to "Bob",
            "chat_message_uuid" to message.getString("chat_message_uuid"), "room_uuid" to room.uuid,
            "sender_uuid" to bob.id, "message" to "I'm at the station", "time" to message.getString("time"))

        // The test waits for the notification instead of checking right after receive returns.
        waitUntil { notifications.allNotifications.isNotEmpty() }
        val shown = notifications.allNotifications.single()
        assertEquals("Bob", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("I'm at the station", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        val ack = ann.notificationAcks.single()
        assertEquals(mapOf("tk" to "tk-1", "category" to "chat_message", "nid" to "7"), ack)
        // The stored message is read straight from chat_table by its uuid, used as the row's _id;
        // a missing row gives null and fails the equality.
        val stored = service.dbManager.databaseHelper.readableDatabase
            .rawQuery("SELECT message FROM chat_table WHERE _id = ?", arrayOf(message.getString("chat_message_uuid")))
            .use { if (it.moveToFirst()) it.getString(0) else null }
        assertEquals("I'm at the station", stored)
    }

    @Test
    fun aChatPushWithAnActionTheAppDoesNotKnowIsStillStored() {
        val room = server.community.openRoom(ann, bob)
        signIn(server, ann, "secret-pw")

        // match_action carries a value the app does not know; the message must be stored and a
        // notification posted anyway.
        val service = receive("category" to "chat_message", "title" to "Bob", "chat_message_uuid" to "message-1",
            "room_uuid" to room.uuid, "sender_uuid" to bob.id, "message" to "On my way", "match_action" to "a_new_action")

        waitUntil { notifications.allNotifications.isNotEmpty() }
        val stored = service.dbManager.databaseHelper.readableDatabase
            .rawQuery("SELECT message FROM chat_table WHERE _id = ?", arrayOf("message-1"))
            .use { if (it.moveToFirst()) it.getString(0) else null }
        assertEquals("On my way", stored)
    }

    @Test
    fun aPushMeantForAnotherUserIsReportedAndNotShown() {
        signIn(server, ann, "secret-pw")
        // The device's token is also registered under Bob on the server, while Ann is the one
        // signed in and the push is addressed to Bob.
        SettingsStore(app).setFcmToken("device-token")
        bob.fcmTokens.add("device-token")

        receive("category" to "chat_message", "recipient_uuid" to bob.id, "title" to "Carl", "message" to "Hi Bob",
            "room_uuid" to "room-x", "chat_message_uuid" to "message-x")

        // Checked without waiting, so the report that removes the token must be done by the time
        // onMessageReceived returns.
        assertTrue(bob.fcmTokens.isEmpty())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aRidesPushReplacesTheStoredRidesWithTheServersAndFetchesTheirPlaces() {
        for ((id, name) in listOf("home-poi" to "Home", "work-poi" to "Office")) {
            // The places exist on the server before sign-in, and the ride is added after it; the
            // test then expects both locally after the rides push.
            ann.pois[id] = JSONObject().put("poi_uuid", id).put("name", name).put("kind", "other").put("latitude", 48.85).put("longitude", 2.35)
        }
        signIn(server, ann, "secret-pw")
        // The departure is one day (86,400,000 ms) after now, so the ride lies in the future.
        ann.rides["ride-1"] = JSONObject().put("ride_uuid", "ride-1").put("origin", "home-poi").put("destination", "work-poi")
            .put("expected_departure_time", ApiServer.apiDate(Date(System.currentTimeMillis() + 86_400_000L)))
            .put("role", "driver").put("source", "user")

        val service = receive("category" to "rides")
        // Also checked without waiting: rides and places must be stored by the time receive
        // returns.
        assertEquals(listOf("ride-1"), service.dbManager.queryRides().map { it.id })
        // Sorted so the check does not depend on the order getPois returns.
        assertEquals(listOf("Home", "Office"), service.dbManager.getPois().map { it.name!! }.sorted())
    }

    @Test
    fun aValidatedMatchPushStoresTheMatchAndItsCarpoolerAndNotifies() {
        ann.pois["home-poi"] = JSONObject().put("poi_uuid", "home-poi").put("name", "Home").put("kind", "home").put("latitude", 48.85).put("longitude", 2.35)
        ann.pois["work-poi"] = JSONObject().put("poi_uuid", "work-poi").put("name", "Office").put("kind", "work").put("latitude", 48.89).put("longitude", 2.24)
        ann.rides["ride-1"] = JSONObject().put("ride_uuid", "ride-1").put("origin", "home-poi").put("destination", "work-poi")
            .put("expected_departure_time", ApiServer.apiDate(Date(System.currentTimeMillis() + 86_400_000L)))
            .put("role", "passenger").put("source", "user")
        // The match names Bob as the driver only by uuid, and Bob's first name is checked in the
        // local user table afterwards, so his profile must come from the server.
        ann.matches["match-1"] = JSONObject().put("match_uuid", "match-1").put("state", "validated").put("ride_uuid", "ride-1")
            .put("match_with", "driver").put("match_with_uuid", bob.id).put("steps", JSONArray())
        signIn(server, ann, "secret-pw")

        val service = receive("category" to "match", "state" to "validated", "match_uuid" to "match-1",
            "title" to "Carpool confirmed", "body" to "Bob takes you tomorrow")

        // single fails if the match was stored zero or several times.
        val stored = AddressHistoryRepository.getMatches(service.dbManager, "match-1").single()
        assertEquals(MatchBean.MatchState.validated, stored.state)
        assertEquals("Bob", service.dbManager.getByUserId(bob.id)!!.firstName)
        val shown = notifications.allNotifications.single()
        assertEquals("Carpool confirmed", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
    }

    @Test
    fun aPushOfAnotherKindIsShownOnlyWithATitle() {
        signIn(server, ann, "secret-pw")
        // A push of another category without a title posts nothing; the same category with a title
        // then posts exactly one notification, the one checked next.
        receive("category" to "news", "body" to "No title here")
        assertTrue(notifications.allNotifications.isEmpty())

        receive("category" to "news", "title" to "New line", "body" to "A bus line joins the network")
        val shown = notifications.allNotifications.single()
        assertEquals("New line", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("A bus line joins the network", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
    }

    @Test
    fun aRetrieveLocationPushSendsTheDevicesPosition() {
        signIn(server, ann, "secret-pw")
        // The permission, the enabled GPS provider and the simulated fix give the app a position
        // to read: latitude 48.86, longitude 2.34.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setLocationEnabled(true)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = 48.8600
            it.longitude = 2.3400
            it.accuracy = 5f
            it.time = System.currentTimeMillis()
        })

        // The host runs the work that WorkManager schedules: under Robolectric its test scheduler does.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)

        // The app's report shows up on the fake server under Ann's id; the test waits for it, then
        // requires the longitude to equal the simulated 2.34 exactly.
        receive("category" to "retrieve_location", "google.priority" to "high")
        waitUntil { server.ticketChecking.positions[ann.id] != null }
        assertEquals(2.34, server.ticketChecking.positions.getValue(ann.id).getDouble("longitude"), 0.0)
    }

    @Test
    fun afterBootTheRegistrationOfThePushTokenIsScheduled() {
        signIn(server, ann, "secret-pw")
        val works = WorkManager.getInstance(app)
        // Cancelling and pruning, each awaited with result.get, remove any fcm_registration work
        // left by signing in, so the empty check holds and any work found later comes from the
        // boot handling.
        works.cancelUniqueWork("fcm_registration").result.get()
        works.pruneWork().result.get()
        assertTrue(works.getWorkInfosForUniqueWork("fcm_registration").get().isEmpty())

        // The system's broadcast reaches the receiver that the manifest declares for it.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Waits until the broadcast's handling has queued the unique work.
        waitUntil { works.getWorkInfosForUniqueWork("fcm_registration").get().isNotEmpty() }
        val work = works.getWorkInfosForUniqueWork("fcm_registration").get().single()
        // Either state is accepted, since the work may already have started when its info is read.
        assertTrue(work.state in setOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING))
    }
}
