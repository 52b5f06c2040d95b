package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.RideRequests
import app.model.CabConfirmation
import app.model.CabRide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RideHistoryRepositoryImpl(
    private val apiManager: ApiManager
) : RideHistoryRepository {

    /**
     * Passes the params straight to RideRequests.requestCab and returns its Result unchanged.
     */
    override suspend fun getRideHistory(params: Bundle): Result<CabRide> = withContext(Dispatchers.IO) {
        RideRequests.requestCab(
            apiManager,
            params
        )
    }

    /**
     * Passes the params straight to RideRequests.confirmCab and returns its Result unchanged.
     */
    override suspend fun getRideDetails(params: Bundle): Result<CabConfirmation> = withContext(Dispatchers.IO) {
        RideRequests.confirmCab(
            apiManager,
            params
        )
    }
}
