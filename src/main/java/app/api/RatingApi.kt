/*
 * Wraps the rating endpoints as ApiClient extensions: each call sends a request through request
 * and folds its Result into a typed Result, turning unexpected status codes into ApiException.
 * Only getRatings reads a body: it fills a RatingList by passing each element of "results" to
 * parseRating, which in turn uses parseUser and the client's dateUtils. Because fold is inline,
 * the return statements inside its lambdas exit the enclosing function directly.
 */
package app.api

import analytics.ConnectionManager
import android.os.Bundle
import app.date.DateUtils
import app.date.Logger
import app.model.Rating
import app.model.RatingList
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import org.json.JSONException
import org.json.JSONObject

/**
 * A 404 is read as "no ratings" and returns success(null), so callers must handle a null list
 * apart from a failure. Any other status except 200 fails.
 */
fun ApiClient.getRatings(params: Bundle): Result<RatingList?> {
    val ratings = RatingList()

    val result = request(
        graphPath = "/ratings/",
        method = ConnectionManager.HttpMethod.GET,
        params = params,
    )

    return result.fold(
        onSuccess = { response ->
            if (response.statusCode != 200) {
                if (response.statusCode == 404) return Result.success(null) else return Result.failure(ApiException())
            }

            try {
                val jsonObject = JSONObject(response.body)
                // optInt gives 0 when total_count is absent. A missing results array, by contrast,
                // throws and fails the whole call.
                ratings.totalCount = jsonObject.optInt("total_count")
                val jsonRatings = jsonObject.getJSONArray("results")
                for (i in 0 until jsonRatings.length()) {
                    // One malformed rating stops the loop, and the partly filled list is dropped
                    // because the catch returns a failure.
                    ratings.results.add(
                        parseRating(jsonRatings.getJSONObject(i), dateUtils),
                    )
                }
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "getRating", e)
                Firebase.crashlytics.recordException(e)
                return Result.failure(ApiException())
            }
            Result.success(ratings)
        },
        onFailure = { exception ->
            Result.failure(exception ?: ApiException())
        },
    )
}

@Throws(JSONException::class)
private fun parseRating(jsonObject: JSONObject, dateUtils: DateUtils): Rating = Rating().apply {
    rating = jsonObject.getInt("rating")
    // isNull is true both for a missing key and for a JSON null, so comment keeps the Rating's
    // default in either case. rating, carpool_count and user_reviewer are required and throw
    // JSONException when absent.
    if (!jsonObject.isNull("comment")) {
        comment = jsonObject.optString("comment")
    }
    carpoolCount = jsonObject.getInt("carpool_count")
    val jsonReviewer = jsonObject.getJSONObject("user_reviewer")
    reviewer = parseUser(jsonReviewer, dateUtils)
}

/**
 * 201 means the rating was created. 409 maps to ConflictException so callers can tell it apart
 * from other failures.
 */
fun ApiClient.postRating(userId: String, params: Bundle): Result<Boolean> {
    val result = request(
        graphPath = "/users/$userId/rating/",
        method = ConnectionManager.HttpMethod.POST,
        params = params,
    )

    return result.fold(
        onSuccess = { response ->
            when (response.statusCode) {
                201 -> Result.success(true)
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
 * Uses the same path as postRating but with PUT, and only 200 counts as success. The response body
 * is not read.
 */
fun ApiClient.updateRating(userId: String, params: Bundle): Result<Boolean> {
    val result = request(
        graphPath = "/users/$userId/rating/",
        method = ConnectionManager.HttpMethod.PUT,
        params = params,
    )

    return result.fold(
        onSuccess = { response ->
            if (response.statusCode != 200) {
                return Result.failure(ApiException())
            }

            Result.success(true)
        },
        onFailure = { exception ->
            Result.failure(exception ?: ApiException())
        },
    )
}

/**
 * Posts to its own path with no user id. Any status but 200 fails, and the body is ignored.
 */
fun ApiClient.skipRating(params: Bundle): Result<Boolean> {
    val result = request(
        graphPath = "/skip_rating/",
        method = ConnectionManager.HttpMethod.POST,
        params = params,
    )

    return result.fold(
        onSuccess = { response ->
            if (response.statusCode != 200) {
                return Result.failure(ApiException())
            }

            Result.success(true)
        },
        onFailure = { exception ->
            Result.failure(exception ?: ApiException())
        },
    )
}
