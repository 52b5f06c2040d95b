package app.api

import analytics.ConnectionManager.HttpMethod
import android.os.Bundle
import app.date.Logger
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.NoSlotMachineAvailableException
import org.json.JSONException
import org.json.JSONObject
import ride.model.RideSlot
import ride.model.RideSlotEntry

/** The slot machine played after a carpool. */
object SlotMachineApi {

    /** Tells the server that a carpool started. */
    fun checkRideStart(apiManager: ApiManager, params: Bundle): Result<Boolean> =
        post(apiManager, "/slot_machine/ride_start/", params)

    /** Tells the server that a carpool stopped. */
    fun checkRideStop(apiManager: ApiManager, params: Bundle): Result<Boolean> =
        post(apiManager, "/slot_machine/ride_stop/", params)

    /**
     * The draw of a finished carpool (form: match_uuid). A 204 means that no slot machine is open
     * for it: NoSlotMachineAvailableException, which callers take as an ordinary absence.
     */
    fun getRideSlot(apiManager: ApiManager, params: Bundle): Result<RideSlot> {
        val apiResponse = apiManager.request("/slot_machine/", HttpMethod.GET, params).getOrElse { return Result.failure(it) }
        return when (apiResponse.code) {
            200 -> try {
                Result.success(parseRideSlot(JSONObject(apiResponse.body)))
            } catch (e: JSONException) {
                Logger.error("RideApp", "getRideSlot", e)
                Result.failure(ApiException(e.message))
            }
            204 -> Result.failure(NoSlotMachineAvailableException())
            else -> Result.failure(ApiException())
        }
    }

    /** The symbols the three reels stop on, the reward and its delivery, the entries that fund it. */
    @Throws(JSONException::class)
    fun parseRideSlot(json: JSONObject): RideSlot {
        val stops = json.getJSONArray("stops")
        val slot = RideSlot(json.getString("slot_uuid"), IntArray(stops.length()) { stops.getInt(it) }, json.optString("reward").ifEmpty { null })
        slot.delivery = RideSlot.Delivery.entries.firstOrNull { it.name == json.optString("delivery") } ?: RideSlot.Delivery.none
        val entries = json.optJSONArray("entries")
        for (i in 0 until (entries?.length() ?: 0)) {
            val entry = entries!!.getJSONObject(i)
            slot.entries.add(RideSlotEntry().apply {
                id = entry.getString("entry_uuid")
                name = entry.optString("name")
                logoUrl = entry.optString("logo_url")
            })
        }
        return slot
    }

    private fun post(apiManager: ApiManager, path: String, params: Bundle): Result<Boolean> {
        val apiResponse = apiManager.request(path, HttpMethod.POST, params).getOrElse { return Result.failure(it) }
        return if (apiResponse.code in listOf(200, 201, 204)) Result.success(true) else Result.failure(ApiException())
    }
}
