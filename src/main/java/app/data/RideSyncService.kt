/*
 * Keeps the local ride table in step with the server. Each networked method runs on the IO
 * dispatcher, calls ApiManager, and changes local storage only after a successful result. Some of
 * these methods also ask PoiRepository to refresh the points a ride references. Local deletes
 * always call AddressHistoryRepository removeRide before RideTable deleteRide2. submitRide and
 * updateRide pass a RideConflictException on only when a stored ride can be attached to it;
 * otherwise they replace it with a plain ApiException.
 */
package app.data

import app.api.ApiManager
import app.api.getRides
import app.api.patchRide
import app.api.postRide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.database.AddressHistoryRepository
import app.database.DatabaseManager
import app.database.RideTable
import app.ride.RideBean
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.RideConflictException
import org.json.JSONObject

class RideSyncService(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
    private val poiRepository: PoiRepository,
) : RideSyncGateway {

    // Attaches the locally stored ride to the conflict, if there is one.
    private fun resolveConflict(error: RideConflictException): Boolean {
        val rides = with(RideTable) { dbManager.queryRides(error.conflictingRideId()) }
        // Only the first matching row is attached, and the Boolean tells callers whether to keep
        // the conflict or swap in a generic ApiException.
        if (rides.size > 0) {
            error.attachRide(rides[0])
            return true
        }
        return false
    }

    override suspend fun fetchRide(poiId: String): Result<RideBean> =
        withContext(Dispatchers.IO) {
            // Sends a one-field patch setting state to not_displayed for poiId. Local rows are
            // removed only after the server accepts it, so a failed call leaves the cache
            // untouched.
            val json = JSONObject()
            json.put("state", "not_displayed")
            val result = apiManager.patchRide(json, poiId)
            if (result.isSuccess) {
                with(AddressHistoryRepository) { dbManager.removeRide(poiId) }
                with(RideTable) { dbManager.deleteRide2(poiId) }
            }
            result
        }

    override suspend fun submitRide(patch: JSONObject, localId: String?, draftId: String?): Result<RideBean> =
        withContext(Dispatchers.IO) {
            var result: Result<RideBean>
            if (draftId == null) {
                // Without a draft, the patch targets localId, and on success the stored row for
                // localId is replaced by the returned ride.
                result = apiManager.patchRide(patch, localId)
                if (result.isSuccess) {
                    val ride = result.getOrThrow()
                    with(AddressHistoryRepository) { dbManager.removeRide(localId) }
                    with(RideTable) { dbManager.deleteRide2(localId) }
                    with(RideTable) { dbManager.addRide(ride) }
                }
            } else {
                // With a draft, the patch targets draftId. The returned ride's id then keys the
                // local replacement, and its points are refreshed first.
                result = apiManager.patchRide(patch, draftId)
                if (result.isSuccess) {
                    val ride = result.getOrThrow()
                    poiRepository.refreshPois(listOf(ride.originPoiId, ride.destinationPoiId))
                    with(AddressHistoryRepository) { dbManager.removeRide(ride.id) }
                    with(RideTable) { dbManager.deleteRide2(ride.id) }
                    with(RideTable) { dbManager.addRide(ride) }
                    // Hide the ride this one replaces and drop it locally.
                    if (!localId.isNullOrEmpty()) {
                        val hiddenJson = JSONObject()
                        hiddenJson.put("state", "not_displayed")
                        val hiddenResult = apiManager.patchRide(hiddenJson, localId)
                        // If hiding the replaced ride fails, its local copy stays, and the overall
                        // result still reflects the draft patch.
                        if (hiddenResult.isSuccess) {
                            with(AddressHistoryRepository) { dbManager.removeRide(localId) }
                            with(RideTable) { dbManager.deleteRide2(localId) }
                        }
                    }
                }
            }
            // Both branches converge here, so conflict handling applies whichever id was patched.
            val error = result.exceptionOrNull()
            if (error is RideConflictException && !resolveConflict(error)) {
                Result.failure(ApiException())
            } else {
                result
            }
        }

    /**
     * Reads the table directly, with no withContext switch and no network call.
     */
    override suspend fun loadCachedRides(poiId: String): ArrayList<RideBean> =
        with(RideTable) { dbManager.queryRides(poiId) }

    override suspend fun syncAllRides(): Result<List<RideBean>> =
        withContext(Dispatchers.IO) {
            val result = apiManager.getRides()
            if (result.isSuccess) {
                val rides = result.getOrThrow()
                // The table is cleared before the fetched list is inserted, so rides absent from
                // the response vanish locally. A failed fetch keeps the old cache.
                with(RideTable) { dbManager.deleteAll() }
                with(RideTable) { dbManager.insertAll(ArrayList(rides)) }
                // The set drops duplicates and nulls. Two rides both running from A to B produce
                // one refresh call with just [A, B].
                val poiIds = HashSet<String>()
                for (ride in rides) {
                    ride.originPoiId?.let { poiIds.add(it) }
                    ride.destinationPoiId?.let { poiIds.add(it) }
                }
                poiRepository.refreshPois(poiIds.toList())
            }
            result
        }

    override suspend fun updateRide(patch: JSONObject): Result<RideBean> =
        withContext(Dispatchers.IO) {
            // Posts the patch rather than patching an existing id. Nothing is deleted; the
            // returned ride is only added.
            val result = apiManager.postRide(patch)
            if (result.isSuccess) {
                val ride = result.getOrThrow()
                poiRepository.refreshPois(listOf(ride.originPoiId, ride.destinationPoiId))
                with(RideTable) { dbManager.addRide(ride) }
            }
            val error = result.exceptionOrNull()
            if (error is RideConflictException && !resolveConflict(error)) {
                Result.failure(ApiException())
            } else {
                result
            }
        }
}
