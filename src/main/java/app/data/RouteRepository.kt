package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.getRegularRides
import app.api.RouteApi
import app.database.AddressHistoryRepository
import app.database.DatabaseManager
import app.database.RegularRideTable
import app.database.RideTable
import app.ride.RegularRideBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.FavoriteTrack

/**
 * Repository for the user's regular routes.
 *
 * <p>Creates routes through the API and refreshes the local caches
 * of regular rides, rides and matches afterwards.
 */
class RouteRepository(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
    private val rideRepository: RideRepository,
    private val matchRepository: MatchRepository,
) : RouteDataSource {

    override suspend fun fetchRoute(
        direction: String,
        polylineBean: FavoriteTrack?,
    ): Result<RegularRideBean> = withContext(Dispatchers.IO) {
        val form = Bundle().apply {
            putString("direction", direction)
        }
        // Phase 1 — Resolve the route via the appropriate endpoint
        if (polylineBean != null) {
            // With a track, the route is saved with its polyline and label. Without one, it is
            // resolved from the direction alone. Either failure ends the call before any local
            // table is touched.
            form.putString("polyline", polylineBean.polyline)
            form.putString("label", polylineBean.label)
            RouteApi.saveRouteWithPolyline(apiManager, form).exceptionOrNull()
                ?.let { return@withContext Result.failure(it) }
        } else {
            RouteApi.fetchRoute(apiManager, form).exceptionOrNull()
                ?.let { return@withContext Result.failure(it) }
        }

        // Phase 2 — Sync the resolved regular rides into the local cache
        val resolveResult = apiManager.getRegularRides()
        // Regular rides are replaced only when the fetch succeeds. A failed fetch leaves them
        // unchanged and returns its failure.
        if (resolveResult.isSuccess) {
            val fetchedRides = resolveResult.getOrThrow()
            wipeAndReload(fetchedRides)
        }

        resolveResult.exceptionOrNull()?.let { return@withContext Result.failure(it) }

        // Phase 3 — Invalidate ride / match layers so they re-synchronise
        with(RideTable) { dbManager.deleteAll() }
        // Address history is cleared along with the rides before rides and matches are synced
        // again.
        with(AddressHistoryRepository) { dbManager.deleteAll() }
        rideRepository.syncAllRides()
        matchRepository.refreshMatch()

        // first() throws if the table is empty, for example when the server returned no regular
        // rides. That exception is not wrapped in a Result.
        val first = with(RegularRideTable) { dbManager.getAll() }.first()
        Result.success(first)
    }

    override suspend fun fetchDirections(
        direction: String,
    ): Result<ArrayList<FavoriteTrack>> = withContext(Dispatchers.IO) {
        val form = Bundle().apply {
            putString("direction", direction)
        }
        RouteApi.fetchDirections(apiManager, form)
    }

    /** Replaces the local regular-ride store wholesale with [regularRideList]. */
    private fun wipeAndReload(regularRideList: ArrayList<RegularRideBean>) {
        // Deleting before inserting keeps rides removed on the server from staying cached.
        with(RegularRideTable) { dbManager.deleteAll() }
        with(RegularRideTable) { dbManager.insertAll(regularRideList) }
    }
}
