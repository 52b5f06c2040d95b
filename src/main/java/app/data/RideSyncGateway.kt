/*
 * Declares the suspending ride operations; all but loadCachedRides wrap their outcome in a Result
 * so callers can inspect failures.
 */
package app.data

import app.ride.RideBean
import org.json.JSONObject

interface RideSyncGateway {

    suspend fun syncAllRides(): Result<List<RideBean>>

    suspend fun fetchRide(poiId: String): Result<RideBean>

    suspend fun loadCachedRides(poiId: String): ArrayList<RideBean>

    suspend fun updateRide(patch: JSONObject): Result<RideBean>

    suspend fun submitRide(patch: JSONObject, localId: String?, draftId: String?): Result<RideBean>
}
