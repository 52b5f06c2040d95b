/*
 * Posts ride requests and converts their responses. createRideAndInvite maps any non-200 status
 * through a chain of error parsers. It maps 200 into a ride with an optional match invite and an
 * optional match, using the receiver's dateUtils. getPriceEstimation returns price and currency on
 * 200 and NotFoundException on 204.
 */
package app.api

import app.date.Logger
import analytics.ConnectionManager.HttpMethod.POST
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.NotFoundException
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject
import ride.model.InstantRidePriceEstimationBean as PriceEstimate
import ride.model.InstantRideResultBean as RideResult

fun ApiClient.createRideAndInvite(postData: JSONObject): Result<RideResult> {
  val apiResponse = request(
    graphPath = "/rides/invite-and-match/",
    method = POST,
    bodyContent = postData.toString(),
  ).getOrElse { return Result.failure(it) }
  return when {
    // Every non-200 status ends in a failure. Only the kind of exception depends on the parsers
    // below.
    apiResponse.statusCode != HttpURLConnection.HTTP_OK -> {
      // Each error parser gets its turn while the error is still a generic ApiException
      var mappedException: Result<Any?> =
        try {
          parseRideBadRequest(apiResponse)
        } catch (e: JSONException) {
          Result.failure(ApiException())
        }
      // The next parser runs only while the current exception is an ApiException. That covers a
      // failure from the previous step or a JSONException caught here, so a different exception
      // type found earlier is kept.
      if (mappedException.exceptionOrNull() is ApiException) {
        try {
          // parseMatchConflict always fails, so the let always runs. For a status other than 409,
          // it puts a fresh ApiException back.
          parseMatchConflict(apiResponse).exceptionOrNull()?.let { mappedException = Result.failure(it) }
        } catch (e: JSONException) {
          mappedException = Result.failure(ApiException())
        }
      }
      if (mappedException.exceptionOrNull() is ApiException) {
        try {
          parseErrorResponse(apiResponse).exceptionOrNull()?.let { mappedException = Result.failure(it) }
        } catch (e: JSONException) {
          mappedException = Result.failure(ApiException())
        }
      }
      // If a parser returned a success, exceptionOrNull is null and this falls back to
      // ApiException, so the branch never succeeds.
      Result.failure(mappedException.exceptionOrNull() ?: ApiException())
    }

    else -> {
      try {
        JSONObject(apiResponse.body).run {
          val ride = parseRide(getJSONObject("ride"), dateUtils)
          // isNull also covers an absent key, so "match_invite" and "match" may each be missing or
          // null and become null in the result.
          val matchInvite = if (!isNull("match_invite")) parseMatchInvite(getJSONObject("match_invite")) else null
          val match = if (!isNull("match")) parseMatch(getJSONObject("match"), dateUtils) else null
          Result.success(RideResult(ride, matchInvite, match))
        }
      } catch (e: JSONException) {
        Logger.logException("CarpoolApp", "createRideAndInvite", e)
        Firebase.crashlytics.recordException(e)
        Result.failure(ApiException())
      } catch (e: IllegalArgumentException) {
        // An IllegalArgumentException thrown during parsing is logged as an unknown match state.
        // It still surfaces as a generic ApiException.
        Logger.logError("CarpoolApp", "the MATCH_STATE isn't known by this version of the app")
        Firebase.crashlytics.recordException(e)
        Result.failure(ApiException())
      }
    }
  }
}

fun ApiClient.getPriceEstimation(postData: JSONObject): Result<PriceEstimate> {
  val apiResponse = request(
    graphPath = "/pricing/estimation/", method = POST, bodyContent = postData.toString(),
  ).getOrElse { return Result.failure(it) }
  return when {
    apiResponse.statusCode == HttpURLConnection.HTTP_OK -> {
      try {
        JSONObject(apiResponse.body).run {
          // A missing "price" or "currency", or a non-numeric price, throws JSONException, which
          // the catch below handles.
          val price = getInt("price")
          val currency = getString("currency")
          Result.success(PriceEstimate(price, currency))
        }
      } catch (e: JSONException) {
        Logger.logException("CarpoolApp", "priceEstimation", e)
        Firebase.crashlytics.recordException(e)
        Result.failure(ApiException())
      }
    }
    // 204 means no estimate is available and is reported as NotFoundException, not as a generic
    // error.
    apiResponse.statusCode == HttpURLConnection.HTTP_NO_CONTENT -> Result.failure(NotFoundException())
    else -> Result.failure(ApiException())
  }
}
