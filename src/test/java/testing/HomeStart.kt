package testing

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * Gives [account] on the server what a finished sign-up leaves it (Home sends a user without it
 * back to the end of the sign-up): a home and a work place, unless given, and the regular ride
 * from [origin] to [destination] at 08:00 and 18:00 on working days. Returns the regular ride.
 */
fun addRegularRide(account: ApiServer.Account, origin: String = "home-poi", destination: String = "work-poi"): JSONObject {
    for ((id, kind) in listOf(origin to "home", destination to "work")) {
        account.pois.getOrPut(id) {
            JSONObject().put("poi_uuid", id).put("name", kind).put("kind", kind).put("latitude", 48.85).put("longitude", 2.35)
        }
    }
    val days = JSONArray().apply {
        repeat(7) { put(JSONObject().put("departure_hour", 8).put("departure_minute", 0).put("return_hour", 18)
            .put("return_minute", 0).put("is_departure_enabled", it < 5).put("is_return_enabled", it < 5)) }
    }
    return JSONObject().put("regular_ride_uuid", "regular-1").put("origin", origin).put("destination", destination)
        .put("days", days).also { account.regularRides["regular-1"] = it }
}

/**
 * Opens Home as the log-in ends; returns it once its start (the database rebuilt, the user's
 * profile and regular ride checked) is over, checking that Home stayed open and sent the user
 * nowhere. Home is then paused, as when the user goes on to another screen: the hub's timed
 * refresh stops, which would otherwise outlive the test.
 */
fun openHome(intent: Intent? = null): HomeActivity {
    val controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
    val home = controller.get()
    waitUntil { home.lifecycleScope.coroutineContext.job.children.none() }
    check(!home.isFinishing && shadowOf(home).peekNextStartedActivity() == null) { "Home left: ${shadowOf(home).peekNextStartedActivity()}" }
    controller.pause()
    return home
}

/**
 * Signs [account] in, as an account that finished its sign-up (with a regular ride), and opens
 * Home; returns Home once it has stored the user's profile, which the account screens read.
 * Picasso's provider, which the host creates at start, is created first: the screens' images need
 * its context.
 */
fun signInToHome(server: ApiServer, account: ApiServer.Account, password: String): HomeActivity {
    startPicasso()
    if (account.regularRides.isEmpty()) addRegularRide(account)
    signIn(server, account, password)
    val home = openHome()
    check(runBlocking { home.localStore.loadMatch(false) }.isSuccess)
    return home
}
