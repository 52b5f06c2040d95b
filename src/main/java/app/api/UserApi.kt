package app.api

import android.os.Bundle
import app.common.PagedList
import app.common.UserRating
import app.date.DateUtils
import app.date.Logger
import analytics.ConnectionManager.HttpMethod
import app.user.PublicUser
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.BadRequestException
import fr.belsavel.belsavel.app.exceptions.NotFoundException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun ApiClient.addToBlacklist(params: Bundle): Result<Boolean> {
    val response = request("/user_blacklist/", HttpMethod.POST, params, null, null, null, true)
    return if (response.isSuccess) {
        if (response.getOrThrow().statusCode != 201) Result.failure(ApiException())
        else Result.success(true)
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

/**
 * Fetches one page of partner users. Page selection comes entirely from params.
 */
fun ApiClient.getUserPartnerList(params: Bundle): Result<PagedList<PublicUser>> {
    val pagedList = PagedList<PublicUser>()
    val response = request("/user_partner_list/", HttpMethod.GET, params, null, null, null, true)
    return if (response.isSuccess) {
        val apiResponse = response.getOrThrow()
        when (apiResponse.statusCode) {
            200 -> try {
                val json = JSONObject(apiResponse.body)
                // total_count and results are both required. One malformed user entry fails the
                // whole page rather than being skipped.
                pagedList.totalCount = json.getInt("total_count")
                val userList = ArrayList<PublicUser>()
                val array = json.getJSONArray("results")
                for (i in 0 until array.length()) {
                    val userJson = array.getJSONObject(i)
                    userList.add(parseUser(userJson, dateUtils))
                }
                pagedList.items = userList
                Result.success(pagedList)
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "getUsersList", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
            // 404 is treated as an empty page, not an error. totalCount is left unset here.
            404 -> {
                pagedList.items = ArrayList()
                Result.success(pagedList)
            }
            else -> Result.failure(ApiException())
        }
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

fun ApiClient.getUserPhone(userId: String): Result<String> {
    val response = request("/users/$userId/phone/", HttpMethod.GET, null, null, null, null, true)
    return if (response.isSuccess) {
        val apiResponse = response.getOrThrow()
        when (apiResponse.statusCode) {
            200 -> try {
                // A 200 body without "phone" is reported as a failure, never as an empty string.
                Result.success(JSONObject(apiResponse.body).getString("phone"))
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "getUserPhone", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException(e.message))
            }
            // 400 and 404 get distinct exception types so callers can tell a bad request from an
            // unknown user.
            400 -> Result.failure(BadRequestException())
            404 -> Result.failure(NotFoundException())
            else -> Result.failure(ApiException())
        }
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

fun ApiClient.getUserPublic(userId: String?): Result<PublicUser> {
    // A null userId is interpolated as the text "null" in the path.
    val response = request("/users/$userId/", HttpMethod.GET, null, null, null, null, true)
    return if (response.isSuccess) {
        val apiResponse = response.getOrThrow()
        when (apiResponse.statusCode) {
            200 -> try {
                Result.success(parseUser(JSONObject(apiResponse.body), dateUtils))
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "ApiManager.getUserPublic()", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException(e.message))
            }
            404 -> Result.failure(NotFoundException())
            else -> Result.failure(ApiException())
        }
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

fun ApiClient.getAggregatedUsers(params: Bundle): Result<List<PublicUser>> {
    // POST is used with params as the body. The response is a bare JSON array, not a paged object.
    val response = request("/aggregated_users/", HttpMethod.POST, params, null, null, null, true)
    return if (response.isSuccess) {
        val apiResponse = response.getOrThrow()
        // Every non-200 status, including 404, is a failure here, unlike the paged list.
        if (apiResponse.statusCode != 200) {
            Result.failure(ApiException())
        } else {
            val userList = ArrayList<PublicUser>()
            try {
                val array = JSONArray(apiResponse.body)
                for (i in 0 until array.length()) {
                    val userJson = array.getJSONObject(i)
                    userList.add(parseUser(userJson, dateUtils))
                }
                Result.success(userList)
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "getUsers", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
        }
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

/**
 * Shared bean fields are filled first, then the PublicUser-only fields.
 */
fun parseUser(jsonResponse: JSONObject, dateUtils: DateUtils): PublicUser {
    val user = PublicUser()
    fillUserBean(jsonResponse, user, dateUtils)
    user.lastNameInitial = jsonResponse.optString("last_name_initial")
    // Unlike registration_date, this is parsed unconditionally; a missing key reaches parseApi as
    // "".
    user.lastUpdateTime = dateUtils.parseApi(jsonResponse.optString("last_update_time"))
    user.roomUuid = jsonResponse.optString("room_uuid")
    user.kycVerified = jsonResponse.optBoolean("kyc_verified", false)
    if (jsonResponse.has("user_rating")) {
        val userRatingJson = jsonResponse.getJSONObject("user_rating")
        // rating is required inside user_rating. A null comment stays null instead of becoming a
        // string.
        user.userRating = UserRating(
            userRatingJson.getInt("rating"),
            if (!userRatingJson.isNull("comment")) userRatingJson.optString("comment") else null
        )
    }
    // Missing company fields become "", not null.
    user.companyName = jsonResponse.optString("company_name")
    user.companyPictureUrl = jsonResponse.optString("company_picture_url")
    return user
}
