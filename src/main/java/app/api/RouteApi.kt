package app.api

import android.os.Bundle
import analytics.ConnectionManager
import app.date.Logger
import app.model.FavoriteTrack
import fr.belsavel.belsavel.app.exceptions.ApiException
import org.json.JSONArray
import org.json.JSONException

/**
 * Saves the chosen track (form: direction, polyline, label) as the favourite track of the
 * regular ride in that direction.
 */
fun ApiClient.saveRouteWithPolyline(params: Bundle): Result<Unit> {
    val result = request("/favorite_tracks/", ConnectionManager.HttpMethod.POST, params)
    result.exceptionOrNull()?.let { return Result.failure(it) }
    return if (result.getOrThrow().code == 201) Result.success(Unit) else Result.failure(ApiException())
}

/**
 * Drops the favourite track of the given direction (form: direction), so the route is computed
 * again by the server.
 */
fun ApiClient.fetchRoute(params: Bundle): Result<Unit> {
    val result = request("/favorite_tracks/", ConnectionManager.HttpMethod.DELETE, params)
    result.exceptionOrNull()?.let { return Result.failure(it) }
    return if (result.getOrThrow().code == 204) Result.success(Unit) else Result.failure(ApiException())
}

/**
 * The tracks offered for the given direction (form: direction); the body is a bare JSON array of
 * {polyline, label}.
 */
fun ApiClient.fetchDirections(params: Bundle): Result<ArrayList<FavoriteTrack>> {
    val result = request("/favorite_tracks/", ConnectionManager.HttpMethod.GET, params)
    result.exceptionOrNull()?.let { return Result.failure(it) }
    val response = result.getOrThrow()
    if (response.code != 200) {
        return Result.failure(ApiException())
    }
    return try {
        val jsonArray = JSONArray(response.body)
        val tracks = ArrayList<FavoriteTrack>()
        for (i in 0 until jsonArray.length()) {
            val json = jsonArray.getJSONObject(i)
            tracks.add(FavoriteTrack(json.getString("polyline"), json.getString("label")))
        }
        Result.success(tracks)
    } catch (e: JSONException) {
        Logger.logException("Belsavel", "fetchDirections", e)
        Result.failure(ApiException())
    }
}
