package fr.belsavel.belsavel.app.ui.screens.match

import android.app.Activity
import app.database.AddressHistoryRepository
import app.database.RideTable.queryRides
import fr.belsavel.belsavel.app.ui.BaseActivity
import org.json.JSONArray
import org.json.JSONObject
import server.ApiServer
import testing.addRegularRide
import testing.openHome
import testing.signIn
import testing.startPicasso
import testing.waitUntil
import java.util.Date
import java.util.UUID

/**
 * The user's ride from home to the office tomorrow, as a driver, and its matches with [carpooler]
 * (a passenger) on the server, as the matching would have made them.
 */
class Matches(private val server: ApiServer, private val account: ApiServer.Account, private val carpooler: ApiServer.Account) {

    private val rideId = UUID.randomUUID().toString()
    val pickupTime = Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L)

    init {
        startPicasso()
        for ((id, name) in listOf("home-poi" to "Home", "work-poi" to "Office")) {
            account.pois[id] = JSONObject().put("poi_uuid", id).put("name", name).put("kind", "other")
                .put("latitude", 48.85).put("longitude", 2.35)
        }
        addRegularRide(account)
        account.rides[rideId] = JSONObject().put("ride_uuid", rideId).put("origin", "home-poi").put("destination", "work-poi")
            .put("expected_departure_time", ApiServer.apiDate(pickupTime)).put("role", "driver").put("source", "user")
    }

    private fun place(name: String, lat: Double, lng: Double) = JSONObject().put("name", name).put("street", "1 rue $name")
        .put("postal_code", "75001").put("city", "Paris").put("lat", lat).put("lng", lng)

    /** A match in [state]: the passenger walks to the pickup, rides with the user, walks on. */
    fun add(state: String): JSONObject {
        val id = UUID.randomUUID().toString()
        val pickup = place("Pickup", 48.8570, 2.3500)
        val dropoff = place("Dropoff", 48.8900, 2.2400)
        val steps = JSONArray()
            .put(step(0, "walking", 300, place("Start", 48.8560, 2.3480), pickup))
            .put(step(1, "driving", 1200, pickup, dropoff))
            .put(step(2, "walking", 240, dropoff, place("End", 48.8910, 2.2380)))
        return JSONObject().put("match_uuid", id).put("state", state).put("ride_uuid", rideId)
            .put("match_with", "passenger").put("match_with_uuid", carpooler.id)
            .put("expected_pickup_time", ApiServer.apiDate(pickupTime)).put("driver_benefit", 3.5).put("currency", "EUR")
            .put("seat_reserved_count", 0).put("seat_reserved_count_max", 3).put("steps", steps)
            .also { account.matches[id] = it }
    }

    private fun step(position: Int, mode: String, seconds: Int, from: JSONObject, to: JSONObject) = JSONObject()
        .put("step_position", position).put("travel_mode", mode).put("track", "").put("duration", seconds)
        .put("departure", from).put("arrival", to)

    /** Signs in and opens Home, which syncs the rides and matches; returns Home once the ride and its matches are stored. */
    fun syncedHome(password: String = "secret-pw"): Activity {
        signIn(server, account, password)
        val home = openHome()
        val db = (home as BaseActivity).databaseManager
        waitUntil {
            db.queryRides(rideId).isNotEmpty() && account.matches.keys.all { AddressHistoryRepository.getMatches(db, it).isNotEmpty() }
        }
        return home
    }
}
