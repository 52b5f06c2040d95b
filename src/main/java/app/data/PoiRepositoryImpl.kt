/*
 * Keeps poi_table in step with the user's places on the server. Reads come only from the database.
 * Each fetch or write goes to the API first and touches the table only on success, through
 * CursorMapper's DatabaseManager extensions. A failure therefore leaves the stored POIs as they
 * were. A successful delete also triggers a resync of every ride.
 */
package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.createPoi
import app.api.deletePoi
import app.api.getPoi
import app.api.getPoiList
import app.api.updatePoi
import app.database.DatabaseManager
import app.database.CursorMapper
import app.poi.PoiUserBean
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The ride gateway comes through a Provider and is only obtained when a delete succeeds.
 */
class PoiRepositoryImpl(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
    private val rideRepository: Provider<RideSyncGateway>,
) : PoiRepository {

    override suspend fun getPois(): List<PoiUserBean> = withContext(Dispatchers.IO) {
        with(CursorMapper) { dbManager.getPois() }
    }

    override suspend fun loadPoiList(): Result<List<PoiUserBean>> = withContext(Dispatchers.IO) {
        apiManager.getPoiList().onSuccess { list ->
            with(CursorMapper) {
                // The table is cleared only after the full list has arrived, so a failed fetch
                // never empties it.
                dbManager.deleteAll()
                dbManager.insertPois(list)
            }
        }
    }

    override suspend fun refreshPois(poiIds: List<String?>): Result<List<PoiUserBean>> = withContext(Dispatchers.IO) {
        // Nulls are dropped and duplicate ids are removed first, so [a, null, a, b] fetches a and
        // then b.
        val pois = ArrayList<PoiUserBean>()
        // The first failure ends the refresh; the POIs fetched before it are already stored.
        for (poiId in poiIds.filterNotNull().distinct()) {
            val poi = apiManager.getPoi(poiId).getOrElse { return@withContext Result.failure(it) }
            with(CursorMapper) { dbManager.replacePois(listOf(poi)) }
            pois.add(poi)
        }
        Result.success(pois)
    }

    override suspend fun createPoi(bundle: Bundle?): Result<PoiUserBean> = withContext(Dispatchers.IO) {
        // replacePois overwrites any stored row for the same POI, so create and update share it.
        apiManager.createPoi(bundle).onSuccess { with(CursorMapper) { dbManager.replacePois(listOf(it)) } }
    }

    override suspend fun updatePoi(bundle: Bundle?, poiId: String?): Result<PoiUserBean> = withContext(Dispatchers.IO) {
        apiManager.updatePoi(bundle, poiId).onSuccess { with(CursorMapper) { dbManager.replacePois(listOf(it)) } }
    }

    override suspend fun deletePoi(poiId: String?): Result<Boolean> = withContext(Dispatchers.IO) {
        apiManager.deletePoi(poiId).onSuccess {
            with(CursorMapper) { dbManager.deleteById(poiId) }
            // Rides leaving from or going to the deleted POI are gone on the server too.
            rideRepository.get().syncAllRides()
        }
    }
}
