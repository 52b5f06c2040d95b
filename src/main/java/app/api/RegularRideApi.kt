/*
 * Reads and writes regular rides through ApiClient.request and folds each Result into a Result of
 * RegularRideBean values. Every body goes through parseRegularRide, whether it is a list from
 * getRegularRides or a single object from a patch or post, so the expected JSON shape is defined
 * in one place. The status code decides the outcome before any parsing: unexpected codes become
 * ApiException, and 409 becomes ConflictException or, for a patch carrying error code 8,
 * RideConflictException. JSON errors are logged and recorded in Crashlytics before being returned
 * as ApiException.
 */
package app.api

import analytics.ConnectionManager
import app.date.Logger
import app.api.model.ApiResponse
import app.ride.RegularRideBean
import app.ride.RegularRideTimeBean
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.RideConflictException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Only 200 is accepted, and the body must be a top-level JSON array. A single bad element fails
 * the whole list rather than being skipped.
 */
fun ApiClient.getRegularRides(): Result<List<RegularRideBean>> {
    val regularRides = ArrayList<RegularRideBean>()

    val result = request(
        graphPath = "/regular_rides/",
        method = ConnectionManager.HttpMethod.GET,
    )

    return result.fold(
        onSuccess = { response ->
            if (response.statusCode != 200) {
                return Result.failure(ApiException())
            }

            val jsonArray: JSONArray

            return try {
                jsonArray = JSONArray(response.body)
                for (i in 0 until jsonArray.length()) {
                    val jsonRegularRide = jsonArray.getJSONObject(i)
                    regularRides.add(parseRegularRide(jsonRegularRide))
                }
                Result.success(regularRides)
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "getRegularRides", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
        },
        onFailure = { exception ->
            Result.failure(exception ?: ApiException())
        },
    )
}

@Throws(JSONException::class)
private fun parseRegularRide(json: JSONObject): RegularRideBean {
    // days, regular_ride_uuid, origin and destination are required and throw JSONException when
    // absent. The two favorite flags fall back to false through optBoolean.
    val jsonDays = json.getJSONArray("days")
    val days = ArrayList<RegularRideTimeBean>()

    for (i in 0 until jsonDays.length()) {
        val jsonDay = jsonDays.getJSONObject(i)
        // Each day's position in the array is passed to fromJson along with its object, so the
        // order of days in the response reaches the beans.
        days.add(RegularRideTimeBean.fromJson(i, jsonDay))
    }

    return RegularRideBean(
        id = json.getString("regular_ride_uuid"),
        originPoiId = json.getString("origin"),
        destinationPoiId = json.getString("destination"),
        timesList = days,
        hasFavoriteDeparture = json.optBoolean("has_favorite_departure"),
        hasFavoriteReturn = json.optBoolean("has_favorite_return"),
    )
}

/**
 * Success is a 200, or a 409 whose body has no error object; both continue to the body parse
 * below. Example: a 409 with error code 8 returns RideConflictException, while a 409 with error
 * code 5 returns ConflictException.
 */
fun ApiClient.patchRegularRide(json: JSONObject?, regularRideUuid: String?): Result<RegularRideBean> {
    val result = request(
        graphPath = "/regular_rides/$regularRideUuid/",
        method = ConnectionManager.HttpMethod.PATCH,
        bodyContent = json.toString(),
    )

    return result.fold(
        onSuccess = { response ->
            when {
                response.statusCode == 200 -> Unit

                response.statusCode == 409 -> {
                    try {
                        val jsonResponse = JSONObject(response.body)
                        if (!jsonResponse.isNull("error")) {
                            val error = jsonResponse.getJSONObject("error")
                            when (error.getInt("code")) {
                                // ride_uuid is read from the top-level object, not from error.
                                // optString does not throw when it is missing.
                                8 -> return Result.failure(RideConflictException(jsonResponse.optString("ride_uuid")))
                                else -> return Result.failure(ConflictException())
                            }
                        }
                    } catch (e: JSONException) {
                        Logger.logException("Belsavel", "patchRegularRide", e)
                        Firebase.crashlytics.recordException(e)
                        // An unreadable conflict body still reports a conflict rather than a
                        // generic failure.
                        return Result.failure(ConflictException())
                    }
                    // A conflict without an error object is read as the regular ride itself
                }

                else -> return Result.failure(ApiException())
            }

            try {
                // A body that is not a regular ride fails here with ApiException. This includes a
                // 409 body that has no error object but a different shape.
                val regularRide = JSONObject(response.body)
                Result.success(parseRegularRide(regularRide))
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "patchRegularRide", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
        },
        onFailure = { exception ->
            Result.failure(exception ?: ApiException())
        },
    )
}

/**
 * Only 201 is parsed into a bean. A 409 is always a plain ConflictException here, with no
 * error-code check as in patchRegularRide.
 */
fun ApiClient.postRegularRide(json: JSONObject?): Result<RegularRideBean> {
    val result = request(
        graphPath = "/regular_rides/",
        method = ConnectionManager.HttpMethod.POST,
        bodyContent = json.toString(),
    )

    return result.fold(
        onSuccess = { response ->
            when (response.statusCode) {
                201 -> postRegularRideRequest(response)
                409 -> Result.failure(ConflictException())
                else -> Result.failure(ApiException())
            }
        },
        onFailure = { exception ->
            Result.failure(exception ?: ApiException())
        },
    )
}

/**
 * Takes only the response, not the client. Parse failures are logged under the postRegularRide tag
 * and returned as ApiException.
 */
private fun postRegularRideRequest(response: ApiResponse): Result<RegularRideBean> {
    return try {
        val regularRide = JSONObject(response.body)
        val regularRideBean = parseRegularRide(regularRide)
        Result.success(regularRideBean)
    } catch (e: JSONException) {
        Logger.logException("Belsavel", "postRegularRide", e)
        Firebase.crashlytics.recordException(e)
        Result.failure(ApiException())
    }
}
