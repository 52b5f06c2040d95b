/*
 * Implements RideSummaryRepository by running each ApiManager share-detail call inside
 * withContext(Dispatchers.IO) and passing its Result through unchanged.
 */
package app.data

import android.os.Bundle
import app.api.getShareDetails
import app.api.getShareDetailsByData
import app.api.ApiManager
import app.model.ShareDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RideSummaryRepositoryImpl(
    private val apiManager: ApiManager
) : RideSummaryRepository {

    override suspend fun getRideSummary(params: Bundle): Result<ShareDetails?> = withContext(Dispatchers.IO) {
        apiManager.getShareDetails(
            params
        )
    }

    /**
     * The container id goes straight to getShareDetailsByData as a String, with no Bundle built
     * around it.
     */
    override suspend fun getRideSummaryById(containerId: String): Result<ShareDetails?> = withContext(Dispatchers.IO) {
        apiManager.getShareDetailsByData(
            containerId
        )
    }
}
