/*
 * Declares two suspending cab queries, each taking a Bundle and returning a Result.
 */
package app.data

import android.os.Bundle
import app.model.CabConfirmation
import app.model.CabRide

interface RideHistoryRepository {
    suspend fun getRideHistory(params: Bundle): Result<CabRide>
    suspend fun getRideDetails(params: Bundle): Result<CabConfirmation>
}
