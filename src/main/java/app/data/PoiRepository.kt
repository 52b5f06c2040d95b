package app.data

import android.os.Bundle
import app.poi.PoiUserBean

/** The user's places (POIs), kept in poi_table. */
interface PoiRepository {
    /** The stored POIs. */
    suspend fun getPois(): List<PoiUserBean>

    /** Fetches every POI and replaces the stored ones. */
    suspend fun loadPoiList(): Result<List<PoiUserBean>>

    /** Fetches the given POIs (null ids are skipped) and stores them. */
    suspend fun refreshPois(poiIds: List<String?>): Result<List<PoiUserBean>>

    suspend fun createPoi(bundle: Bundle?): Result<PoiUserBean>

    suspend fun updatePoi(bundle: Bundle?, poiId: String?): Result<PoiUserBean>

    suspend fun deletePoi(poiId: String?): Result<Boolean>
}
