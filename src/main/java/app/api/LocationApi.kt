/*
 * Posts the user's location as Bundle params and separates three outcomes: 201 means the position
 * was stored, giving true. 200 means it was accepted but not stored, which is logged and gives
 * success(false). Anything else is a failure. Callers must therefore check the Boolean, not just
 * whether the Result succeeded.
 */
package app.api

import android.os.Bundle
import app.date.Logger
import analytics.ConnectionManager.HttpMethod.POST
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import java.net.HttpURLConnection

fun ApiClient.pushUserLocationForRide(params: Bundle): Result<Boolean> {
  val apiResponse = request(
    graphPath = "/matches_location_for_ride/",
    method = POST,
    params = params,
  ).getOrElse { return Result.failure(it) }
  return when {
    apiResponse.statusCode == HttpURLConnection.HTTP_CREATED -> Result.success(true)
    // 200 is still a success. Per the logged message, the server skipped saving because of phone
    // settings or clock difference.
    apiResponse.statusCode == HttpURLConnection.HTTP_OK -> {
      Logger.logError(
        "CarpoolApp",
        "LocationAPIManager.pushUserLocationForRide(), position not saved on API side because of wrong phone settings or phone time different from server time"
      )
      Result.success(false)
    }
    // Only this endpoint maps 409 to ConflictException, so callers can tell it apart from a
    // generic ApiException.
    apiResponse.statusCode == HttpURLConnection.HTTP_CONFLICT -> Result.failure(ConflictException())
    else -> Result.failure(ApiException())
  }
}

fun ApiClient.sendCurrentLocation(params: Bundle): Result<Boolean> {
  val apiResponse = request(
    graphPath = "/current_location/",
    method = POST,
    params = params,
  ).getOrElse { return Result.failure(it) }
  return when {
    apiResponse.statusCode == HttpURLConnection.HTTP_CREATED -> Result.success(true)
    // There is no 409 branch here, so a conflict falls through to ApiException.
    apiResponse.statusCode == HttpURLConnection.HTTP_OK -> {
      Logger.logError(
        "CarpoolApp",
        "LocationAPIManager.sendCurrentLocation(), position not saved on API because location_mode != high_accuracy AND/OR location_permission != background_precise"
      )
      Result.success(false)
    }
    else -> Result.failure(ApiException())
  }
}
