/*
 * Declares share-detail lookups, by Bundle or by container id; both may succeed with null.
 */
package app.data

import android.os.Bundle
import app.model.ShareDetails

interface RideSummaryRepository {
    suspend fun getRideSummary(params: Bundle): Result<ShareDetails?>
    suspend fun getRideSummaryById(containerId: String): Result<ShareDetails?>
}
