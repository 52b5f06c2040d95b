package app.api

import android.os.Bundle
import analytics.ConnectionManager
import app.date.Logger
import fr.belsavel.belsavel.app.exceptions.ApiException
import org.json.JSONException
import org.json.JSONObject

/** Tells whether the copilot screen of a match is open (form: is_open, match_uuid); 201 when stored. */
fun ApiClient.sendOpenState(params: Bundle): Result<Boolean> {
    val result = request("/copilot_open_state/", ConnectionManager.HttpMethod.POST, params)
    result.exceptionOrNull()?.let { return Result.failure(it) }
    return if (result.getOrThrow().code == 201) Result.success(true) else Result.failure(ApiException())
}

/**
 * Whether pairing mode must run for a ride (form: ride_uuid); 200 gives {is_pairing_mode_needed}.
 */
fun ApiClient.checkRideStatus(params: Bundle): Result<Boolean> {
    val result = request("/pairing_mode_status/", ConnectionManager.HttpMethod.GET, params)
    result.exceptionOrNull()?.let { return Result.failure(it) }
    val response = result.getOrThrow()
    if (response.code != 200) {
        return Result.failure(ApiException())
    }
    return try {
        Result.success(JSONObject(response.body).getBoolean("is_pairing_mode_needed"))
    } catch (e: JSONException) {
        Logger.logException("Belsavel", "checkRideStatus", e)
        Result.failure(ApiException())
    }
}
