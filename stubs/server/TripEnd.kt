// Stand-in for the Belsavel API server's end of a carpool (part of the API stand-in, ApiServer.kt):
// the share details offered after a carpool and the slot machine's draws. In memory, loopback only.
package server

import org.json.JSONArray
import org.json.JSONObject
import java.security.SecureRandom
import java.util.UUID
import server.ApiServer.Account
import server.ApiServer.Answer
import server.ApiServer.Call

/**
 * What a carpool that took place (its trip stopped with the ticket checked, and no reason to leave)
 * leads to: the share details of the server's campaign, and one draw of the slot machine while it
 * holds prizes. Without a campaign or a prize the server answers 204, as the app expects.
 */
class TripEnd(private val server: ApiServer) {

    /** The campaign that carpoolers are asked to share {belsavel_title, belsavel_desc, belsavel_img, share_title}; null for none. */
    var shareCampaign: JSONObject? = null

    /** The slot machine's prizes still to be won {reward, delivery, entries?}; none left, no slot machine. */
    val prizes = ArrayList<JSONObject>()

    /** The draws made, by match_uuid: a carpool draws once. */
    val draws = HashMap<String, JSONObject>()

    private val random = SecureRandom()

    fun route(call: Call, account: Account): Answer? {
        if (call.method != "GET" || call.path !in setOf("/share_details/new/", "/slot_machine/")) return null
        val matchId = call.form["match_uuid"] ?: return Answer(400)
        val match = account.matches[matchId] ?: return Answer(404)
        if (match.optString("trip_state") != "stopped" || !match.optBoolean("is_ticket_checked") || match.has("user_stopped_reason")) return Answer(204)
        if (call.path == "/share_details/new/") {
            val campaign = shareCampaign ?: return Answer(204)
            return Answer(200, JSONObject(campaign.toString()).put("share_url", "${server.url}/carpools/$matchId/").put("kind", "carpool"))
        }
        val draw = draws[matchId] ?: prizes.removeFirstOrNull()?.let { prize ->
            // A won prize shows as the same symbol on the three reels.
            val symbol = random.nextInt(SYMBOL_COUNT)
            JSONObject(prize.toString()).put("slot_uuid", UUID.randomUUID().toString())
                .put("stops", JSONArray(listOf(symbol, symbol, symbol))).also { draws[matchId] = it }
        }
        return draw?.let { Answer(200, it) } ?: Answer(204)
    }

    companion object {
        /** The symbols on each reel of the app's slot machine. */
        const val SYMBOL_COUNT = 10
    }
}
