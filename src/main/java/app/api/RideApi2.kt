/*
 * Loads, creates and updates rides through ApiClient.request, turning each response into a Result
 * of RideBean values. parseRide builds a bean from one ride object and is shared by getRide,
 * getRides, postRide and, through postRideRequest, patchRide. It can fail with JSONException for a
 * missing key or with IllegalArgumentException for an unknown role, so every caller catches both.
 * 400 and 409 responses are translated into typed exceptions such as RideConflictException and
 * SettingRideDuringVacationException, either by parseRideBadRequest or inline. Everything else
 * becomes ApiException.
 */
package app.api

import analytics.ConnectionManager
import app.date.DateUtils
import app.date.Logger
import app.api.model.ApiResponse
import app.ride.RideBean
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.RideConflictException
import fr.belsavel.belsavel.app.exceptions.SettingRideDuringVacationException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * Only a 200 body is parsed; other statuses fail without reading it.
 */
fun ApiClient.getRide(rideId: String?): Result<RideBean> {
    val result = request(
        graphPath = "/rides/$rideId/",
        method = ConnectionManager.HttpMethod.GET,
    )

    return result.fold(
        onSuccess = { response ->
            if (response.statusCode != 200) {
                return Result.failure(ApiException())
            }

            return try {
                val rideJson = JSONObject(response.body)
                Result.success(parseRide(rideJson, dateUtils))
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "getRideDetails", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            } catch (e: IllegalArgumentException) {
                // This IllegalArgumentException comes from Role.valueOf when the role string
                // matches no constant. It is logged as a plain message but still recorded in
                // Crashlytics.
                Logger.logMessage("Belsavel", "the MATCH_STATE isn't known by this version of the app")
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
 * One ride that fails to parse fails the whole list, whether it has a missing key or an unknown
 * role.
 */
fun ApiClient.getRides(): Result<List<RideBean>> {
    val rides = ArrayList<RideBean>()
    val result = request(
        graphPath = "/rides/",
        method = ConnectionManager.HttpMethod.GET,
    )

    return result.fold(
        onSuccess = { response ->
            if (response.statusCode != 200) {
                return Result.failure(ApiException())
            }

            return try {
                val jsonRides = JSONArray(response.body)
                for (i in 0 until jsonRides.length()) {
                    val ride = jsonRides.getJSONObject(i)
                    rides.add(parseRide(ride, dateUtils))
                }
                Result.success(rides)
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "getRides", e)
                Firebase.crashlytics.recordException(e)
                return Result.failure(ApiException())
            } catch (e: IllegalArgumentException) {
                Logger.logException("Belsavel", "getRides", e)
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
fun parseRide(jsonResponse: JSONObject, dateUtils: DateUtils): RideBean {
    return RideBean().apply {
        id = jsonResponse.getString("ride_uuid")
        expectedDepartureTime = dateUtils.parseApi(jsonResponse.getString("expected_departure_time"))
        originPoiId = jsonResponse.getString("origin")
        destinationPoiId = jsonResponse.getString("destination")
        // Because optString is used, an absent role does not throw JSONException here. Its result
        // names no constant, though, so valueOf throws IllegalArgumentException, just as it does
        // for any unknown role.
        val role = jsonResponse.optString("role")
        this.role = RideBean.Role.valueOf(role)
        // Both search times are optional, so parseApi receives whatever optString returns when
        // they are absent. The required departure time above uses getString instead.
        lastMatchSearch = dateUtils.parseApi(jsonResponse.optString("last_match_search"))
        lastMatchSearchTerminated = dateUtils.parseApi(jsonResponse.optString("last_match_search_terminated"))
        fullyFeasibleInPublicTransport = jsonResponse.optBoolean("is_fully_feasible_in_public_transport")
        // Only the exact string "user" maps to instantRide, and any other value maps to
        // regularRide. A missing source throws JSONException.
        source = if (jsonResponse.getString("source") == "user") {
            RideBean.RideSource.instantRide
        } else {
            RideBean.RideSource.regularRide
        }
    }
}

/**
 * A 200 is parsed through postRideRequest, and a 400 goes to parseRideBadRequest. A 409 is handled
 * inline: a patch conflict may lack existing_ride_uuid, and parseRideBadRequest's 409 branch would
 * throw on that.
 */
fun ApiClient.patchRide(json: JSONObject, rideId: String?): Result<RideBean> {
    val result = request(
        graphPath = "/rides/$rideId/",
        method = ConnectionManager.HttpMethod.PATCH,
        bodyContent = json.toString(),
    )

    return result.fold(
        onSuccess = { response ->
            when (response.statusCode) {
                200 -> return postRideRequest(response, dateUtils)
                // This branch has no return, so its Result becomes the value of the when and
                // therefore of the lambda. A body that cannot be read is logged under the
                // patchRideBadRequest tag.
                400 -> try {
                    parseRideBadRequest(response)
                } catch (e: JSONException) {
                    Logger.logException("Belsavel", "patchRideBadRequest", e)
                    Firebase.crashlytics.recordException(e)
                    Result.failure(ApiException())
                }
                409 -> return try {
                    val jsonResponse = JSONObject(response.body)
                    // Example: {"existing_ride_uuid": "abc"} yields RideConflictException("abc"),
                    // while {} yields ConflictException. An unreadable body gives ApiException
                    // without logging.
                    if (jsonResponse.has("existing_ride_uuid")) {
                        val existingRideId = jsonResponse.getString("existing_ride_uuid")
                        Result.failure(RideConflictException(existingRideId))
                    } else {
                        Result.failure(ConflictException())
                    }
                } catch (e: JSONException) {
                    Result.failure(ApiException())
                }

                else -> return Result.failure(ApiException())
            }
        },
        onFailure = { exception ->
            Result.failure(exception ?: ApiException())
        },
    )
}

fun ApiClient.postRide(json: JSONObject): Result<RideBean> {
    // The caller's JSONObject is changed in place: ride_created_time is set to the current time,
    // formatted by dateUtils, before the body is serialised.
    json.put("ride_created_time", dateUtils.formatApi(Date()))

    val result = request(
        graphPath = "/rides/",
        method = ConnectionManager.HttpMethod.POST,
        bodyContent = json.toString(),
    )

    return result.fold(
        onSuccess = { response ->
            try {
                // Any status other than 201 goes to parseRideBadRequest, which maps 400 and 409
                // and returns ApiException for the rest.
                return if (response.statusCode == 201) {
                    Result.success(parseRide(JSONObject(response.body), dateUtils))
                } else {
                    parseRideBadRequest(response)
                }
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "postRide", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            } catch (e: IllegalArgumentException) {
                Logger.logException("Belsavel", "postRide", e)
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
 * patchRide uses this for its 200 response. Parse failures are logged under the postRequest tag
 * whichever function calls it.
 */
private fun postRideRequest(response: ApiResponse, dateUtils: DateUtils): Result<RideBean> {
    return try {
        val ride = JSONObject(response.body)
        val rideBean = parseRide(ride, dateUtils)
        Result.success(rideBean)
    } catch (e: JSONException) {
        Logger.logException("Belsavel", "postRequest", e)
        Firebase.crashlytics.recordException(e)
        Result.failure(ApiException())
    } catch (e: IllegalArgumentException) {
        Logger.logException("Belsavel", "postRequest", e)
        Firebase.crashlytics.recordException(e)
        Result.failure(ApiException())
    }
}

@Throws(JSONException::class)
fun parseRideBadRequest(apiResponse: ApiResponse): Result<RideBean> {
    // Only 400 and 409 are examined; any other status becomes ApiException without reading the
    // body.
    return when (apiResponse.statusCode) {
        409 -> {
            val result = JSONObject(apiResponse.body)
            // Here the 409 body must carry existing_ride_uuid. Without it, getString throws, and
            // postRide, the only caller that reaches this branch, returns ApiException instead of
            // a conflict.
            val existingRideId = result.getString("existing_ride_uuid")
            Result.failure(RideConflictException(existingRideId))
        }

        400 -> {
            val result = JSONObject(apiResponse.body)
            // A 400 with no error object, or with an error code other than 38, becomes a generic
            // ApiException. Once error is present, its code field is required.
            if (result.isNull("error")) {
                Result.failure(ApiException())
            } else {
                val error = result.getJSONObject("error")
                when (error.getInt("code")) {
                    38 -> Result.failure(SettingRideDuringVacationException())
                    else -> Result.failure(ApiException())
                }
            }
        }

        else -> Result.failure(ApiException())
    }
}
