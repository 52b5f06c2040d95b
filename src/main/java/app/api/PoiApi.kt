/*
 * Exposes create, read, update and delete calls for points of interest as ApiClient extensions,
 * all sharing the private parsePoi to turn a JSON object into a PoiUserBean. Each call returns a
 * Result. Transport failures pass through, while the expected status (200 for reads and update,
 * 201 for create, 204 for delete) gives a value. Parsing problems are logged, reported to
 * CrashReporter and returned as ApiException. An IllegalArgumentException from parsePoi, raised
 * when the place kind is not an enum constant, is handled the same way. A 409 maps to conflict
 * exceptions on delete, create and update.
 */
package app.api

import analytics.ConnectionManager
import android.os.Bundle
import app.date.Logger
import app.poi.PoiUserBean
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Firebase
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.RideConflictException
import crash.CrashReporter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

//_________________________________________________________________________________________________
fun ApiClient.deletePoi(poiId: String?): Result<Boolean> {
    // The nullable id is interpolated as-is, so a null id is written into the path as the text
    // null.
    val result = request(
        "/poi/$poiId/",
        ConnectionManager.HttpMethod.DELETE,
        null,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        if (response.code == 204) {
            Result.success(true)
        } else if (response.code == 409) {
            Result.failure(ConflictException())
        } else {
            Result.failure(ApiException())
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}

//_________________________________________________________________________________________________
fun ApiClient.getPoi(poiId: String?): Result<PoiUserBean> {
    val result = request(
        "/poi/$poiId/",
        ConnectionManager.HttpMethod.GET,
        null,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        if (response.code == 200) {
            try {
                val jsonPoi = JSONObject(response.body)
                Result.success(parsePoi(jsonPoi))
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "getPoiDetails", e)
                CrashReporter.from(Firebase).recordException(e)
                Result.failure(ApiException())
            } catch (e: IllegalArgumentException) {
                val msg = "the MATCH_STATE isn't known by this version of the app"
                Logger.logError("Belsavel", msg)
                CrashReporter.from(Firebase).recordException(e)
                Result.failure(ApiException())
            }
        } else {
            Result.failure(ApiException())
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}

//_________________________________________________________________________________________________
fun ApiClient.getPoiList(): Result<List<PoiUserBean>> {
    // The list is filled only while parsing and is returned only if every element parses; one bad
    // entry fails the whole call.
    val poiList = ArrayList<PoiUserBean>()

    val result = request(
        "/poi/",
        ConnectionManager.HttpMethod.GET,
        null,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        if (response.code == 200) {
            try {
                val jsonPois = JSONArray(response.body)

                val poiCount = jsonPois.length()
                for (i in 0 until poiCount) {
                    val jsonPoi = jsonPois.getJSONObject(i)
                    poiList.add(parsePoi(jsonPoi))
                }
                Result.success(poiList)
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "getPoiList", e)
                CrashReporter.from(Firebase).recordException(e)
                Result.failure(ApiException())
            } catch (e: IllegalArgumentException) {
                Logger.logError("Belsavel", "the place kind isn't known by this version of the app")
                CrashReporter.from(Firebase).recordException(e)
                Result.failure(ApiException())
            }
        } else {
            Result.failure(ApiException())
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}

/**
 * getString and getDouble make poi_uuid, name, latitude and longitude required, so any of them
 * missing throws JSONException to the caller; the remaining fields use opt getters with fallbacks.
 */
private fun parsePoi(jsonPoi: JSONObject): PoiUserBean {
    val poi = PoiUserBean()
    poi.id = jsonPoi.getString("poi_uuid")
    poi.name = jsonPoi.getString("name")
    poi.position = LatLng(
        jsonPoi.getDouble("latitude"),
        jsonPoi.getDouble("longitude")
    )
    // optDouble yields NaN when accuracy is absent or not numeric, so accuracy then becomes Float
    // NaN.
    poi.accuracy = jsonPoi.optDouble("accuracy").toFloat()
    // valueOf throws IllegalArgumentException for any string that is not a PlaceKind constant,
    // which is why every caller also catches that exception.
    poi.kind = PoiUserBean.PlaceKind.valueOf(jsonPoi.optString("kind", "unknown"))
    poi.description = jsonPoi.optString("description", "unknown")
    poi.street = jsonPoi.optString("street", "unknown")
    poi.postalCode = jsonPoi.optString("postal_code", "unknown")
    poi.city = jsonPoi.optString("city", "unknown")
    poi.country = jsonPoi.optString("country", "unknown")
    poi.isFromMatchInvite = jsonPoi.optBoolean("is_from_match_invite", false)

    return poi
}

//_________________________________________________________________________________________________
fun ApiClient.createPoi(arguments: Bundle?): Result<PoiUserBean> {
    val result = request(
        "/poi/",
        ConnectionManager.HttpMethod.POST,
        arguments,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        // Creation only succeeds on 201; the created point is parsed from the response body.
        if (response.code == 201) {
            try {
                val jsonPoi = JSONObject(response.body)
                Result.success(parsePoi(jsonPoi))
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "postPoi", e)
                CrashReporter.from(Firebase).recordException(e)
                Result.failure(ApiException(e.message))
            } catch (e: IllegalArgumentException) {
                Logger.logError("Belsavel", "the place kind isn't known by this version of the app")
                CrashReporter.from(Firebase).recordException(e)
                Result.failure(ApiException(e.message))
            }
        } else if (response.code == 409) {
            Result.failure(ConflictException())
        } else {
            Result.failure(ApiException())
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}

//_________________________________________________________________________________________________
fun ApiClient.updatePoi(arguments: Bundle?, poiId: String?): Result<PoiUserBean> {
    val result = request(
        "/poi/$poiId/",
        ConnectionManager.HttpMethod.PATCH,
        arguments,
        null,
        null,
        null,
        true
    )

    return if (result.isSuccess) {
        val response = result.getOrThrow()
        // On update, only 409 is examined. Error code 8 becomes RideConflictException with
        // ride_uuid. Any other error code, or an unreadable body, becomes ConflictException. Every
        // other non-200 status becomes ApiException.
        if (response.code != 200) {
            when (response.code) {
                409 -> {
                    try {
                        val jsonBody = JSONObject(response.body)
                        if (!jsonBody.isNull("error")) {
                            val errorObject = jsonBody.getJSONObject("error")
                            val result = errorObject.getInt("code")
                            if (result == 8) {
                                val rideId = jsonBody.optString("ride_uuid")
                                return Result.failure(RideConflictException(rideId))
                            }
                            return Result.failure(ConflictException())
                        }
                    } catch (e: JSONException) {
                        Logger.logException("Belsavel", "patchRegularRide", e)
                        CrashReporter.from(Firebase).recordException(e)
                        return Result.failure(ConflictException())
                    }
                    // A body without an error object is parsed like a successful response
                }
                else -> return Result.failure(ApiException())
            }
        }

        // Reached on 200 or on a 409 without an error object; both are parsed as the updated
        // point.
        try {
            val jsonPoi = JSONObject(response.body)
            Result.success(parsePoi(jsonPoi))
        } catch (e: JSONException) {
            Logger.logException("Belsavel", "updatePoi", e)
            CrashReporter.from(Firebase).recordException(e)
            Result.failure(ApiException(e.message))
        } catch (e: IllegalArgumentException) {
            Logger.logError("Belsavel", "the place kind isn't known by this version of the app")
            CrashReporter.from(Firebase).recordException(e)
            Result.failure(ApiException(e.message))
        }
    } else {
        Result.failure(result.exceptionOrNull() ?: ApiException())
    }
}
