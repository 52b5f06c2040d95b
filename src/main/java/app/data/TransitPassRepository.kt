/*
 * Keeps a local TransitPassTable copy of remote transit pass resources and tracks, through
 * SettingsStore, when passes were last recorded or viewed. fetchRemoteItems refreshes the cache
 * only when the API call succeeds, and getCachedItems reads it back. isMonthChanged compares a
 * stored time with now by month. recordTransitPassTime stores that time and marks the info key
 * that shouldShowTransitInfo reads.
 */
package app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import transitpass.TransitPassResource
import app.api.ApiManager
import app.api.getTransitPassResources
import app.database.DatabaseManager
import app.database.TransitPassTable
import app.remoteconfig.SettingsStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TransitPassRepository(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
    private val settingsStore: SettingsStore,
) : TransitPassStore {
    override suspend fun fetchRemoteItems(): Result<ArrayList<TransitPassResource>> {
        return withContext(Dispatchers.IO) {
            val result = apiManager.getTransitPassResources()
            if (result.isSuccess) {
                val passes = result.getOrThrow()
                // Delete runs before insert so the table ends up with just the fetched list; on
                // failure neither runs and the old cache stays.
                with(TransitPassTable) { dbManager.deleteAll() }
                with(TransitPassTable) { dbManager.insertAll(passes) }
            }
            result.map { ArrayList(it) }
        }
    }

    override fun getCachedItems(): ArrayList<TransitPassResource> {
        return with(TransitPassTable) { dbManager.getAll() }
    }

    override fun isMonthChanged(isRecorded: Boolean): Boolean {
        val recordedTime = if (isRecorded) {
            settingsStore.getRecordedPassTime()
        } else {
            settingsStore.getViewedPassTime()
        }
        val sdf = SimpleDateFormat("yyyyMM", Locale.FRANCE)
        val currentDate = sdf.format(Date(System.currentTimeMillis()))
        // Fixed-width yyyyMM strings sort like months, so comparing them as strings works: a time
        // in the current month gives false, and a stored time of 0 gives true.
        return sdf.format(Date(recordedTime)) < currentDate
    }

    override fun shouldShowTransitInfo(): Boolean {
        return !settingsStore.isShown("info_transit_pass")
    }

    override fun recordTransitPassTime(isRecorded: Boolean) {
        if (isRecorded) {
            settingsStore.setRecordedPassTime(System.currentTimeMillis())
        } else {
            settingsStore.setViewedPassTime(System.currentTimeMillis())
        }
        settingsStore.markShown("info_transit_pass")
    }
}
