/*
 * Implements RideHistoryRepository by forwarding each Bundle to an ApiManager extension inside
 * withContext(Dispatchers.IO), returning its Result unchanged.
 */
package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.confirmCab
import app.api.requestCab
import app.model.CabConfirmation
import app.model.CabRide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RideHistoryRepositoryImpl(
    private val apiManager: ApiManager
) : RideHistoryRepository {

    /**
     * History is fetched through requestCab; details below go through confirmCab.
     */
    override suspend fun getRideHistory(params: Bundle): Result<CabRide> = withContext(Dispatchers.IO) {
        apiManager.requestCab(
            params
        )
    }

    override suspend fun getRideDetails(params: Bundle): Result<CabConfirmation> = withContext(Dispatchers.IO) {
        apiManager.confirmCab(
            params
        )
    }
}
