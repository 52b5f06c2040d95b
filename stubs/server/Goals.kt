package server

import org.json.JSONArray
import org.json.JSONObject
import server.ApiServer.Account

/**
 * The account's goals on the API stand-in (GET /user_goals/), reached through its carpools: a match
 * whose trip has ended is a carpool made, as the driver when the other user was the passenger.
 */
object Goals {

    /** The goals of [account], their pictures named under [url], in the keys the goal list reads. */
    fun of(account: Account, url: String): JSONArray {
        val carpools = account.matches.values.filter { it.optString("state") in ENDED }
        val driven = carpools.count { it.optString("match_with") == "passenger" }
        return JSONArray()
            .put(goal(url, "first_carpool", "First carpool", "Share a ride with another member.", carpools.isNotEmpty()))
            .put(goal(url, "first_drive", "First ride as a driver", "Take a passenger along.", driven > 0))
            .put(goal(url, "first_ride", "First ride as a passenger", "Ride with a driver.", carpools.size > driven))
            .put(goal(url, "ten_carpools", "Ten carpools", "Carpool ten times.", carpools.size >= STEPS)
                .put("is_incremental", true).put("achieved_step", minOf(carpools.size, STEPS)).put("total_steps", STEPS))
    }

    private fun goal(url: String, name: String, title: String, description: String, done: Boolean) = JSONObject()
        .put("title", title).put("description", description).put("is_incremental", false).put("is_done", done)
        .put("picture_url", "$url/goals/$name.png").put("picture_not_done_url", "$url/goals/${name}_not_done.png")

    private const val STEPS = 10
    private val ENDED = setOf("stopped", "driver_stopped", "passenger_stopped")
}
