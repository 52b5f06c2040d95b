/*
 * Extension functions on ApiClient that call the invite endpoints and turn each HTTP response into
 * a Result. A transport failure from request is returned unchanged through getOrElse. An expected
 * status code leads to parsing the body with org.json, while any other status or a JSONException
 * becomes an ApiException failure. parseMatchInvite and parseMatchConflict are public, and
 * createRideAndInvite reuses both.
 */
package app.api

import app.api.model.ApiResponse
import app.data.InviteLink
import app.date.Logger
import app.invite.MatchInvite
import analytics.ConnectionManager.HttpMethod.GET
import analytics.ConnectionManager.HttpMethod.POST
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.MatchConflictException
import java.net.HttpURLConnection
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Only HTTP 200 is parsed. Every other status fails with a bare ApiException, and the body is not
 * read.
 */
fun ApiClient.getInviteLink(): Result<InviteLink> {
  val apiResponse = request(
    graphPath = "/invites/",
    method = GET,
  ).getOrElse { return Result.failure(it) }
  return when {
    apiResponse.statusCode == HttpURLConnection.HTTP_OK -> {
      try {
        // The body must be a JSON object holding both "message" and "invite_url". Otherwise
        // getString or the constructor throws JSONException, which the catch below turns into a
        // failure.
        Result.success(parseInviteLink(JSONObject(apiResponse.body)))
      } catch (e: JSONException) {
        Result.failure(ApiException())
      }
    }
    else -> Result.failure(ApiException())
  }
}

fun ApiClient.getMatchInvites(): Result<List<MatchInvite>> {
  val apiResponse = request(
    graphPath = "/match_invites/",
    method = GET,
  ).getOrElse { return Result.failure(it) }
  return when {
    apiResponse.statusCode == HttpURLConnection.HTTP_OK -> {
      try {
        // The body must be a top-level JSON array. An empty array "[]" skips the loop and yields a
        // successful empty list.
        val array = JSONArray(apiResponse.body)
        val matchInvites = mutableListOf<MatchInvite>()
        for (index in 0 until array.length()) {
          // One malformed element throws out of the loop, so the whole call fails and no partial
          // list is returned.
          val element = array.getJSONObject(index)
          matchInvites.add(parseMatchInvite(element))
        }
        Result.success(matchInvites)
      } catch (e: JSONException) {
        Result.failure(ApiException())
      }
    }
    else -> Result.failure(ApiException())
  }
}

private fun parseInviteLink(obj: JSONObject): InviteLink {
  val message = obj.getString("message")
  val url = obj.getString("invite_url")
  return InviteLink(message, url)
}

fun ApiClient.postMatchInvite(jsonObject: JSONObject): Result<MatchInvite> {
  val response = request(
    graphPath = "/match_invites/",
    method = POST,
    bodyContent = jsonObject.toString(),
  ).getOrElse { return Result.failure(it) }

  return try {
    // Any status other than 201 goes to parseMatchConflict, which always returns a failure. Its
    // Result<Nothing> fits the Result<MatchInvite> return type.
    if (response.statusCode != HttpURLConnection.HTTP_CREATED) parseMatchConflict(
      response
    )
    else {
      // CREATED
      Result.success(parseMatchInvite(JSONObject(response.body)))
    }
  } catch (e: JSONException) {
    // This catch also covers a 409 body without "match_uuid". That JSONException is logged and
    // recorded, then returned as an ApiException carrying its message.
    Logger.logException("CarpoolApp", "postInviteCarpool", e)
    Firebase.crashlytics.recordException(e)
    Result.failure(ApiException(e.message))
  }
}

/**
 * Always returns a failure: 409 gives MatchConflictException with the body's "match_uuid", and any
 * other status gives ApiException. A 409 body that is not JSON or lacks the key throws
 * JSONException, so callers must catch it.
 */
fun parseMatchConflict(apiResponse: ApiResponse): Result<Nothing> {
  return if (apiResponse.statusCode == HttpURLConnection.HTTP_CONFLICT) {
    // CONFLICT - the body carries the uuid of the conflicting match
    Result.failure(MatchConflictException(JSONObject(apiResponse.body).getString("match_uuid")))
  } else {
    Result.failure(ApiException())
  }
}

/**
 * isNull is true for both a missing key and a JSON null, so either case gives Kotlin null for
 * "name" and "match_uuid". optBoolean gives false when "matches_created" is absent or not a
 * boolean.
 */
fun parseMatchInvite(jsonResponse: JSONObject): MatchInvite {

  return MatchInvite(
    jsonResponse.getString("match_invite_uuid"),
    jsonResponse.getString("ride_uuid"),
    if (jsonResponse.isNull("name")) null else jsonResponse.optString("name"),
    jsonResponse.getString("phone"),
    jsonResponse.optBoolean("matches_created"),
    if (jsonResponse.isNull("match_uuid")) null else jsonResponse.optString("match_uuid"),
  )
}
/**
 * Success is only ever true, on 201. The response body is never read.
 */
fun ApiClient.postInvite(postData: JSONObject): Result<Boolean> {
  val apiResponse = request(
    graphPath = "/invites/", method = POST, bodyContent = postData.toString(),
  ).getOrElse { return Result.failure(it) }
  return when (apiResponse.statusCode) {
    HttpURLConnection.HTTP_CREATED -> Result.success(true)
    else -> Result.failure(ApiException())
  }
}
