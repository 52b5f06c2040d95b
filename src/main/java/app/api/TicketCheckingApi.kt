/*
 * Wraps three ticket-checking calls: a combined check, a fetch of the driver's position and a post
 * of the passenger's position. Each call maps its success status to coordinates and maps a 400
 * reply's error.code to a specific exception type. For the combined and passenger calls, a 307
 * reply becomes whatever ActionResultParser builds from the body, returned as the failure. Parse
 * errors are logged and reported before becoming ApiException, and unknown codes and other
 * statuses become ApiException too. Callers therefore branch on the exception class inside the
 * Result, not on the status.
 */
package app.api

import android.os.Bundle
import analytics.ConnectionManager
import action.ActionResultParser
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Firebase
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.IdentityDocumentRequiredException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerDriverLocationException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerDriverStoppedException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerNotTogetherException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerOtherException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerPassengerLocationException
import app.date.Logger
import crash.CrashReporter
import org.json.JSONException
import org.json.JSONObject

/**
 * The success value holds the passenger then the driver coordinates, each null when its object or
 * either coordinate key is absent.
 */
fun ApiClient.ticketChecking(params: Bundle): Result<Pair<LatLng?, LatLng?>> {
    val response = request("/ticket_checking/", ConnectionManager.HttpMethod.POST, params, null, null, null, true)
    return response.getOrNull()?.let { result ->
        if (result.statusCode == 200) {
            try {
                Result.success(parseNotTogetherLocations(JSONObject(result.body)))
            } catch (ex: JSONException) {
                Logger.error("RideApp", "ticket_checking", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException())
            }
        } else if (result.statusCode == 400) {
            try {
                val jsonError = JSONObject(result.body)
                if (!jsonError.isNull("error")) {
                    val jsonObject = jsonError.getJSONObject("error")

                    // The non-local returns inside when leave the function directly, bypassing the
                    // surrounding let.
                    when (jsonObject.getInt("code")) {
                        // Code 22 reads the passenger and driver locations from the top level of
                        // the error body, not from inside "error", so the exception carries both
                        // positions.
                        22 -> return Result.failure(parseNotTogetherLocations(jsonError).let {
                            TicketCheckerNotTogetherException(it.first, it.second)
                        })

                        23 -> return Result.failure(TicketCheckerOtherException())

                        else -> return Result.failure(ApiException())
                    }
                } else {
                    // Reached when the 400 body has no "error" key or holds JSON null there.
                    Result.failure(ApiException())
                }
            } catch (ex: JSONException) {
                Logger.error("RideApp", "ticketChecking", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException(ex.message))
            }
        } else if (result.statusCode == 307) {
            try {
                // The throwable built by ActionResultParser is used as the failure; an
                // IllegalArgumentException from it is caught below, just like malformed JSON.
                Result.failure(ActionResultParser.parse(JSONObject(result.body)))
            } catch (ex: JSONException) {
                Logger.error("RideApp", "ticketChecking http 307", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException(ex.message))
            } catch (ex: IllegalArgumentException) {
                Logger.error("RideApp", "sendMatchAction http 307", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException(ex.message))
            }
        } else {
            Result.failure(ApiException())
        }
    } ?: Result.failure(response.exceptionOrNull() ?: ApiException())
}

fun ApiClient.ticketCheckingDriver(params: Bundle): Result<LatLng> {
    val response = request("/ticket_checking_driver/", ConnectionManager.HttpMethod.GET, params, null, null, null, true)
    return response.getOrNull()?.let { result ->
        if (result.statusCode == 200) {
            try {
                // Both keys are required; getDouble throws if either is missing, and that ends as
                // ApiException.
                JSONObject(result.body).let { Result.success(LatLng(it.getDouble("latitude"), it.getDouble("longitude"))) }
            } catch (ex: JSONException) {
                Logger.error("RideApp", "ticket_checking_driver", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException())
            }
        } else if (result.statusCode == 400) {
            try {
                val jsonError = JSONObject(result.body)
                if (!jsonError.isNull("error")) {
                    val jsonObject = jsonError.getJSONObject("error")

                    // Driver-side codes: 23 other, 25 driver location, 26 driver stopped; any
                    // other code is a plain ApiException.
                    return when (jsonObject.getInt("code")) {
                        23 -> Result.failure(TicketCheckerOtherException())

                        25 -> Result.failure(TicketCheckerDriverLocationException())

                        26 -> Result.failure(TicketCheckerDriverStoppedException())

                        else -> Result.failure(ApiException())
                    }
                } else {
                    Result.failure(ApiException())
                }
            } catch (ex: JSONException) {
                Logger.error("RideApp", "ticketCheckingDriver", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException(ex.message))
            }
        } else {
            Result.failure(ApiException())
        }
    } ?: Result.failure(response.exceptionOrNull() ?: ApiException())
}

fun ApiClient.ticketCheckingPassenger(params: Bundle): Result<LatLng> {
    val response = request("/ticket_checking_passenger/", ConnectionManager.HttpMethod.POST, params, null, null, null, true)
    return response.getOrNull()?.let { result ->
        if (result.statusCode == 201) {
            try {
                JSONObject(result.body).let { Result.success(LatLng(it.getDouble("latitude"), it.getDouble("longitude"))) }
            } catch (ex: JSONException) {
                Logger.error("RideApp", "ticket_checking_passenger", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException())
            }
        } else if (result.statusCode == 400) {
            try {
                val jsonError = JSONObject(result.body)
                if (!jsonError.isNull("error")) {
                    val jsonObject = jsonError.getJSONObject("error")

                    // Passenger-side codes: 23 other, 24 passenger location, 37 identity document
                    // required.
                    return when (jsonObject.getInt("code")) {
                        23 -> Result.failure(TicketCheckerOtherException())

                        24 -> Result.failure(TicketCheckerPassengerLocationException())

                        37 -> Result.failure(IdentityDocumentRequiredException())

                        else -> Result.failure(ApiException())
                    }
                } else {
                    Result.failure(ApiException())
                }
            } catch (ex: JSONException) {
                Logger.error("RideApp", "ticketCheckingPassenger", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException(ex.message))
            }
        } else if (result.statusCode == 307) {
            try {
                Result.failure(ActionResultParser.parse(JSONObject(result.body)))
            } catch (ex: JSONException) {
                Logger.error("RideApp", "ticketCheckingPassenger http 307", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException(ex.message))
            } catch (ex: IllegalArgumentException) {
                Logger.error("RideApp", "sendMatchAction http 307", ex)

                CrashReporter.getInstance(Firebase).recordException(ex)

                Result.failure(ApiException(ex.message))
            }
        } else {
            Result.failure(ApiException())
        }
    } ?: Result.failure(response.exceptionOrNull() ?: ApiException())
}

/**
 * Checks has() for each key before reading it, so a partial object yields null instead of
 * throwing. For example, {"driver":{"latitude":48.8}} gives (null, null) because longitude is
 * missing. A "passenger" or "driver" value that is not an object still throws JSONException.
 */
@Throws(JSONException::class)
private fun parseNotTogetherLocations(json: JSONObject): Pair<LatLng?, LatLng?> {
    val passenger = if (json.has("passenger") &&
        json.getJSONObject("passenger").has("latitude") &&
        json.getJSONObject("passenger").has("longitude")) {
        LatLng(json.getJSONObject("passenger").getDouble("latitude"), json.getJSONObject("passenger").getDouble("longitude"))
    } else {
        null
    }
    val driver = if (json.has("driver") &&
        json.getJSONObject("driver").has("latitude") &&
        json.getJSONObject("driver").has("longitude")) {
        LatLng(json.getJSONObject("driver").getDouble("latitude"), json.getJSONObject("driver").getDouble("longitude"))
    } else {
        null
    }

    return passenger to driver
}
