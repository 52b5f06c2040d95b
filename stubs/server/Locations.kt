// Part of the stand-in for the Belsavel API server (see ApiServer.kt): positions. The reverse
// geocoding of a point (the nearest street address it knows), the device's position sent at the
// server's request, and the pairing mode of a carpool under way: which carpoolers have its copilot
// open, and whether a ride's position is asked for. In memory, loopback only.
package server

import org.json.JSONObject
import kotlin.math.pow
import server.ApiServer.Account
import server.ApiServer.Answer
import server.ApiServer.Call

class Locations(private val server: ApiServer) {

    /** The street addresses the geocoder knows: {street, postal_code, city, country, latitude, longitude}. */
    val addresses = mutableListOf(
        address("Place de l'Hôtel de Ville", "75004", "Paris", 48.8566, 2.3522),
        address("1 rue de Rivoli", "75004", "Paris", 48.8556, 2.3590),
        address("1 parvis de la Défense", "92800", "Puteaux", 48.8918, 2.2362),
    )

    /** The ids of the users whose copilot of a match is open, by match uuid. */
    val copilotOpen = HashMap<String, MutableSet<String>>()

    private fun address(street: String, postalCode: String, city: String, latitude: Double, longitude: Double): JSONObject =
        JSONObject().put("street", street).put("postal_code", postalCode).put("city", city).put("country", "France")
            .put("latitude", latitude).put("longitude", longitude)

    fun route(call: Call, account: Account): Answer? {
        val m = call.method
        return when (call.path) {
            // The known address nearest the point, within GEOCODING_RADIUS_M.
            "/addresses/" -> if (m != "GET") null else {
                val point = position(call.form) ?: return Answer(400)
                addresses.filter { distance(it, point) <= GEOCODING_RADIUS_M }.minByOrNull { distance(it, point) }
                    ?.let { Answer(200, it) } ?: Answer(404)
            }
            // The device's position, asked for by a retrieve_location push: kept as its last one.
            "/current_location/" -> if (m != "POST") null else {
                server.ticketChecking.positions[account.id] = position(call.form)?.put("date", call.form["date"]) ?: return Answer(400)
                Answer(201)
            }
            "/copilot_open_state/" -> if (m != "POST") null else {
                val matchId = call.form["match_uuid"]?.takeIf { it in account.matches } ?: return Answer(404)
                val open = copilotOpen.getOrPut(matchId) { HashSet() }
                if (call.form["is_open"] == "true") open.add(account.id) else open.remove(account.id)
                Answer(201)
            }
            // A ride's position is asked for while its carpool runs and the carpooler has its copilot open.
            "/pairing_mode_status/" -> if (m != "GET") null else {
                val rideId = call.form["ride_uuid"] ?: return Answer(400)
                val needed = account.matches.values.any { match ->
                    match.optString("ride_uuid") == rideId && match.optString("state") == "started" &&
                        match.optString("trip_state") != "stopped" &&
                        copilotOpen[match.getString("match_uuid")].orEmpty().any { it != account.id }
                }
                Answer(200, JSONObject().put("is_pairing_mode_needed", needed))
            }
            else -> null
        }
    }

    private fun position(form: Map<String, String>): JSONObject? {
        val latitude = form["latitude"]?.toDoubleOrNull() ?: return null
        val longitude = form["longitude"]?.toDoubleOrNull() ?: return null
        return JSONObject().put("latitude", latitude).put("longitude", longitude)
    }

    /** Metres between two positions, on a round earth. */
    private fun distance(a: JSONObject, b: JSONObject): Double {
        val lat1 = Math.toRadians(a.getDouble("latitude"))
        val lat2 = Math.toRadians(b.getDouble("latitude"))
        val dLng = Math.toRadians(b.getDouble("longitude") - a.getDouble("longitude"))
        val h = Math.sin((lat2 - lat1) / 2).pow(2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2).pow(2)
        return 2 * 6371000.0 * Math.asin(Math.sqrt(h))
    }

    private companion object {
        const val GEOCODING_RADIUS_M = 300.0
    }
}
