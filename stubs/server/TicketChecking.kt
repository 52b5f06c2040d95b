// Part of the stand-in for the Belsavel API server (see ApiServer.kt): the ticket check of a
// carpool. The passenger sends their position, which must be near the match's pickup point; the
// driver's position is the last one their device sent; the ride is checked when both stand
// together. The error codes are those the app maps (22 not together, 23 other, 24 passenger
// position, 25 driver position).
package server

import org.json.JSONObject
import kotlin.math.pow
import server.ApiServer.Account
import server.ApiServer.Answer
import server.ApiServer.Call

class TicketChecking {

    /** Each user's last position sent by their device ({latitude, longitude, date}), by user id. */
    val positions = HashMap<String, JSONObject>()

    fun route(call: Call, account: Account): Answer? {
        val m = call.method
        return when (call.path) {
            // The driver's device sends its position while pairing mode runs.
            "/matches_location_for_ride/" -> if (m != "POST") null else {
                val position = position(call.form) ?: return Answer(400)
                positions[account.id] = position
                Answer(201)
            }
            "/ticket_checking_passenger/" -> if (m != "POST") null else {
                val match = account.matches[call.form["match_uuid"]] ?: return Answer(404)
                val position = position(call.form)
                val pickup = pickup(match)
                if (position == null || (pickup != null && distance(position, pickup) > PICKUP_RADIUS_M)) return error(24)
                positions[account.id] = position
                match.put("ticket_check_passenger_position", position)
                Answer(201, position)
            }
            "/ticket_checking_driver/" -> if (m != "GET") null else {
                val match = account.matches[call.form["match_uuid"]] ?: return Answer(404)
                positions[match.optString("match_with_uuid")]?.let { Answer(200, it) } ?: error(25)
            }
            // The match id comes as the barcode.
            "/ticket_checking/" -> if (m != "POST") null else {
                val match = account.matches[call.form["barcode"]] ?: return Answer(404)
                val passenger = match.optJSONObject("ticket_check_passenger_position") ?: return error(23)
                val driver = positions[match.optString("match_with_uuid")] ?: return error(25)
                val both = JSONObject().put("passenger", passenger).put("driver", driver)
                if (distance(passenger, driver) > TOGETHER_RADIUS_M) return Answer(400, both.put("error", JSONObject().put("code", 22)))
                match.put("is_ticket_checked", true)
                Answer(200, both)
            }
            else -> null
        }
    }

    private fun error(code: Int) = Answer(400, JSONObject().put("error", JSONObject().put("code", code)))

    private fun position(form: Map<String, String>): JSONObject? {
        val latitude = form["latitude"]?.toDoubleOrNull() ?: return null
        val longitude = form["longitude"]?.toDoubleOrNull() ?: return null
        return JSONObject().put("latitude", latitude).put("longitude", longitude).put("date", form["date"])
    }

    /** Where the driver picks the passenger up: the start of the match's driving step. */
    private fun pickup(match: JSONObject): JSONObject? {
        val steps = match.optJSONArray("steps") ?: return null
        for (i in 0 until steps.length()) {
            val step = steps.getJSONObject(i)
            if (step.optString("travel_mode") == "driving") {
                val departure = step.getJSONObject("departure")
                return JSONObject().put("latitude", departure.getDouble("lat")).put("longitude", departure.getDouble("lng"))
            }
        }
        return null
    }

    /** Metres between two positions, on a round earth. */
    fun distance(a: JSONObject, b: JSONObject): Double {
        val lat1 = Math.toRadians(a.getDouble("latitude"))
        val lat2 = Math.toRadians(b.getDouble("latitude"))
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(b.getDouble("longitude") - a.getDouble("longitude"))
        val h = Math.sin(dLat / 2).pow(2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2).pow(2)
        return 2 * 6371000.0 * Math.asin(Math.sqrt(h))
    }

    private companion object {
        const val PICKUP_RADIUS_M = 500.0
        const val TOGETHER_RADIUS_M = 200.0
    }
}
