/*
 * Fetches share details from the backend through ApiClient.request and turns the JSON body into a
 * ShareDetails with parseShareDetails. Both fetchers map HTTP 200 to a parsed value, and map any
 * other unhandled status or a transport failure to Result.failure. A body that is not valid JSON
 * is logged, reported to the crash reporter and returned as an ApiException carrying the parse
 * message.
 */
package app.api

import android.os.Bundle
import analytics.ConnectionManager
import app.date.Logger
import com.google.firebase.Firebase
import crash.CrashReporter
import fr.belsavel.belsavel.app.exceptions.ApiException
import app.model.ShareDetails
import org.json.JSONException
import org.json.JSONObject

fun ApiClient.getShareDetails(params: Bundle?): Result<ShareDetails?> {
    val response = request("/share_details/new/", ConnectionManager.HttpMethod.GET, params, null, null, null, true)
    // When request itself failed, its own exception is passed on; a bare ApiException is used only
    // if there was none.
    return response.getOrNull()?.let { result ->
        if (result.statusCode == 200) {
            try {
                Result.success(parseShareDetails(JSONObject(result.body)))
            } catch (ex: JSONException) {
                Logger.error("RideApp", "getShareDetails", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException(ex.message))
            }
        } else if (result.statusCode == 204) {
            // A 204 reply is a success with a null value, so callers must read null as "nothing to
            // share" rather than as an error; only this fetcher treats 204 this way.
            Result.success(null) // rien à faire
        } else {
            Result.failure(ApiException())
        }
    } ?: Result.failure(response.exceptionOrNull() ?: ApiException())
}

fun ApiClient.getShareDetailsByData(data: String): Result<ShareDetails?> {
    // The data string is put into the query exactly as given, with no encoding step here.
    val response = request("/share_details/?data=$data", ConnectionManager.HttpMethod.GET, null, null, null, null, true)
    return response.getOrNull()?.let { result ->
        if (result.statusCode == 200) {
            try {
                Result.success(parseShareDetails(JSONObject(result.body)))
            } catch (ex: JSONException) {
                Logger.error("RideApp", "getShareDetails", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException(ex.message))
            }
        } else {
            Result.failure(ApiException())
        }
    } ?: Result.failure(response.exceptionOrNull() ?: ApiException())
}

/**
 * Each field uses optString, so a missing key becomes an empty string instead of throwing; in
 * practice only the JSONObject constructor in the callers raises JSONException.
 */
@Throws(JSONException::class)
fun parseShareDetails(jsonResponse: JSONObject) = ShareDetails(
    jsonResponse.optString("belsavel_title"),
    jsonResponse.optString("belsavel_desc"),
    jsonResponse.optString("belsavel_img"),
    jsonResponse.optString("share_url"),
    jsonResponse.optString("kind"),
    jsonResponse.optString("share_title")
)
