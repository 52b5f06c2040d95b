/*
 * Favourite-user endpoints as ApiClient extensions returning Result. bindUser succeeds only on
 * 204, fetchPassUserIds only on 200 with a parsable body. Transport failures pass through
 * unchanged; any other status or malformed JSON becomes a bare ApiException.
 */
package app.api

import analytics.ConnectionManager
import app.date.Logger
import fr.belsavel.belsavel.app.exceptions.ApiException
import org.json.JSONArray
import org.json.JSONException

/** Removes a user from the favourite (regular) carpoolers; 204 when done. */
fun ApiClient.bindUser(userId: String): Result<Boolean> {
    val result = request("/favorite_users/$userId/", ConnectionManager.HttpMethod.DELETE)
    // A failed request returns its own exception, so callers can tell network errors from a
    // refused delete.
    result.exceptionOrNull()?.let { return Result.failure(it) }
    return if (result.getOrThrow().code == 204) Result.success(true) else Result.failure(ApiException())
}

/** The uuids of the favourite carpoolers; the body is a bare JSON array of {user_uuid}. */
fun ApiClient.fetchPassUserIds(): Result<ArrayList<String>> {
    val result = request("/favorite_users/", ConnectionManager.HttpMethod.GET)
    result.exceptionOrNull()?.let { return Result.failure(it) }
    val response = result.getOrThrow()
    if (response.code != 200) {
        return Result.failure(ApiException())
    }
    return try {
        val jsonArray = JSONArray(response.body)
        val userIds = ArrayList<String>()
        for (i in 0 until jsonArray.length()) {
            // An entry without user_uuid throws and drops the whole list, not just that entry.
            userIds.add(jsonArray.getJSONObject(i).getString("user_uuid"))
        }
        Result.success(userIds)
    } catch (e: JSONException) {
        Logger.logException("Belsavel", "fetchPassUserIds", e)
        Result.failure(ApiException())
    }
}
