/*
 * Loads the sponsored users and their reward tiers as JSON arrays and maps each element through a
 * private parser. Both fetchers build the list inside apply and use a non-local return on
 * JSONException. As a result, one bad element discards the whole list and yields ApiException
 * instead of a partial result. Non-200 statuses also become ApiException, and transport failures
 * pass on request's exception when it has one.
 */
package app.api

import analytics.ConnectionManager
import app.date.DateUtils
import app.date.Logger
import com.google.firebase.Firebase
import crash.CrashReporter
import fr.belsavel.belsavel.app.exceptions.ApiException
import app.model.SponsoredUser
import app.model.SponsoredUserReward
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun ApiClient.getSponsoredUsers(): Result<List<SponsoredUser>> {
    val response = request("/sponsored_users/", ConnectionManager.HttpMethod.GET, null, null, null, null, true)
    return response.getOrNull()?.let { result ->
        if (result.statusCode == 200) {
            mutableListOf<SponsoredUser>().apply {
                try {
                    val jsonArray = JSONArray(result.body)
                    val jsonItemCount = jsonArray.length()
                    for (i in 0..<jsonItemCount) {
                        // dateUtils comes from the ApiClient receiver and is handed down so
                        // parseUser can read the nested user's dates.
                        add(parseSponsoredUser(jsonArray.getJSONObject(i), dateUtils))
                    }
                } catch (ex: JSONException) {
                    Logger.error("RideApp", "getSponsoredUsers", ex)

                    CrashReporter.getInstance(Firebase).recordException(ex)

                    // This return leaves getSponsoredUsers entirely, skipping the Result.success
                    // wrapping after apply.
                    return Result.failure(ApiException())
                }
            }.let { Result.success(it) }
        } else {
            Result.failure(ApiException())
        }
    } ?: Result.failure(response.exceptionOrNull() ?: ApiException())
}

fun ApiClient.getSponsoredUsersRewards(): Result<List<SponsoredUserReward>> {
    val response = request("/sponsored_users_rewards/", ConnectionManager.HttpMethod.GET, null, null, null, null, true)
    return response.getOrNull()?.let { result ->
        if (result.statusCode == 200) {
            mutableListOf<SponsoredUserReward>().apply {
                try {
                    val jsonArray = JSONArray(result.body)
                    val jsonItemCount = jsonArray.length()
                    for (i in 0..<jsonItemCount) {
                        add(parseSponsoredUsersReward(jsonArray.getJSONObject(i)))
                    }
                } catch (ex: JSONException) {
                    Logger.error("RideApp", "getSponsoredUsersRewards", ex)

                    CrashReporter.getInstance(Firebase).recordException(ex)

                    return Result.failure(ApiException())
                }
            }.let { Result.success(it) }
        } else {
            Result.failure(ApiException())
        }
    } ?: Result.failure(response.exceptionOrNull() ?: ApiException())
}

@Throws(JSONException::class)
private fun parseSponsoredUser(json: JSONObject, dateUtils: DateUtils): SponsoredUser {
    return SponsoredUser().apply {
        // optBoolean yields false when "validated" is absent.
        validated = json.optBoolean("validated")

        // When "user" is missing or JSON null, user keeps whatever default SponsoredUser gives it.
        if (!json.isNull("user")) {
            user = parseUser(json.getJSONObject("user"), dateUtils)
        }
    }
}

@Throws(JSONException::class)
private fun parseSponsoredUsersReward(json: JSONObject): SponsoredUserReward {
    return SponsoredUserReward().apply {
        // Unlike the sponsored-user parser, these getters throw when a key is missing, so one
        // incomplete reward fails the whole list.
        validatedUsersCount = json.getInt("validated_users_count")
        title = json.getString("title")
        picture = json.getString("picture")
    }
}
