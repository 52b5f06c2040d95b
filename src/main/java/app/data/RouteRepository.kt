/*
 * Keeps the local regular-ride table in step with the API and answers reads from it. fetchRoute
 * runs in strict order: it resolves the route, reloads regular rides, clears the ride and
 * address-history tables, resyncs rides and matches, and then returns the first stored regular
 * ride. A failed API step returns early and skips every later step. getRegularRide and loadRides
 * only read the table.
 */
package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.getRegularRides
import app.database.AddressHistoryRepository
import app.database.DatabaseManager
import app.database.RegularRideTable
import app.database.RideTable
import app.ride.RegularRideBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.fetchDirections
import app.api.fetchRoute
import app.api.saveRouteWithPolyline
import fr.belsavel.belsavel.app.exceptions.NotFoundException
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
    private val rideRepository: RideSyncGateway,
    private val matchRepository: MatchRepository,
) : RouteDataSource, RegularRideRepository {

    override suspend fun fetchRoute(
        direction: String,
        polylineBean: FavoriteTrack?,
    ): Result<RegularRideBean> = withContext(Dispatchers.IO) {
        val form = Bundle().apply {
            putString("direction", direction)
        }
        // Phase 1 — Resolve the route via the appropriate endpoint
        if (polylineBean != null) {
            // With a track, its polyline and label join the direction and the saving endpoint is
            // used. Without one, only the direction goes to fetchRoute.
            form.putString("polyline", polylineBean.polyline)
            form.putString("label", polylineBean.label)
            apiManager.saveRouteWithPolyline(form).exceptionOrNull()
                ?.let { return@withContext Result.failure(it) }
        } else {
            apiManager.fetchRoute(form).exceptionOrNull()
                ?.let { return@withContext Result.failure(it) }
        }

        // Phase 2 — Sync the resolved regular rides into the local cache
        val resolveResult = apiManager.getRegularRides()
        // The cache is replaced only on success, so a failed fetch leaves the previous regular
        // rides in place before its failure is returned below.
        if (resolveResult.isSuccess) {
            val fetchedRides = resolveResult.getOrThrow()
            wipeAndReload(ArrayList(fetchedRides))
        }

        resolveResult.exceptionOrNull()?.let { return@withContext Result.failure(it) }

        // Phase 3 — Invalidate ride / match layers so they re-synchronise
        with(RideTable) { dbManager.deleteAll() }
        // Both tables are emptied before syncAllRides and loadMatches run.
        with(AddressHistoryRepository) { dbManager.deleteAll() }
        rideRepository.syncAllRides()
        matchRepository.loadMatches()

        // first() needs at least one stored regular ride. On an empty table it throws
        // NoSuchElementException instead of yielding a failed Result.
        val first = with(RegularRideTable) { dbManager.getAll() }.first()
        Result.success(first)
    }

    override suspend fun fetchDirections(
        direction: String,
    ): Result<ArrayList<FavoriteTrack>> = withContext(Dispatchers.IO) {
        val form = Bundle().apply {
            putString("direction", direction)
        }
        apiManager.fetchDirections(form)
    }

    override fun getRegularRide(): Result<RegularRideBean> {
        val first = with(RegularRideTable) { dbManager.getAll() }.firstOrNull()
        // An empty table maps to a NotFoundException inside the Result.
        return if (first != null) Result.success(first) else Result.failure(NotFoundException())
    }

    override fun loadRides(): Result<ArrayList<RegularRideBean>> =
        Result.success(with(RegularRideTable) { dbManager.getAll() })

    override suspend fun fetchRegularRides(): Result<List<RegularRideBean>> = withContext(Dispatchers.IO) {
        // onSuccess passes the Result through unchanged, so callers get either the API list or its
        // failure. The table is rewritten only on success.
        apiManager.getRegularRides().onSuccess { wipeAndReload(ArrayList(it)) }
    }

    /** Replaces the local regular-ride store wholesale with [regularRideList]. */
    private fun wipeAndReload(regularRideList: ArrayList<RegularRideBean>) {
        // Deleting first makes the table hold exactly regularRideList afterwards. For example,
        // three old rows and two fetched rides leave two rows.
        with(RegularRideTable) { dbManager.deleteAll() }
        with(RegularRideTable) { dbManager.insertAll(regularRideList) }
    }
}
