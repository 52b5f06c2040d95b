/*
 * Sends the copilot open state on the IO dispatcher and, on close, checks the ride status,
 * stopping pairing mode when that check answers false. One Bundle serves both calls and is cleared
 * first, so the ride check carries only ride_uuid.
 */
package app.data

import android.content.Context
import android.os.Bundle
import app.api.ApiManager
import app.api.checkRideStatus
import app.api.sendOpenState
import kotlinx.coroutines.Dispatchers
import fr.belsavel.belsavel.app.services.PairingModeService
import kotlinx.coroutines.withContext

/**
 * Sends the copilot open state; when closed, checks the ride and stops
 * pairing mode if that check answers false.
 */
class CopilotPairingRepository(
    private val context: Context,
    private val apiManager: ApiManager
) : PhoneVerificationService {

    override suspend fun verifyPhoneNumber(
        rideUuid: String,
        matchUuid: String,
        isOpen: Boolean
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        val bundle = Bundle().apply {
            putString("is_open", isOpen.toString())
            putString("match_uuid", matchUuid)
        }
        val state = apiManager.sendOpenState(bundle)
        // A failed send returns that failure at once, so no ride check or pairing change happens.
        if (state.isFailure) return@withContext state

        if (!isOpen) {
            bundle.clear()
            bundle.putString("ride_uuid", rideUuid)
            val verifyRes = apiManager.checkRideStatus(bundle)
            if (verifyRes.isFailure) return@withContext verifyRes

            val result = verifyRes.getOrNull()
            // Only a false result stops pairing mode; any other value leaves it running.
            if (result == false) {
                PairingModeService.stopPairingMode(context, "CopilotRepository")
            }
        }
        // Success is true whatever the ride status was.
        Result.success(true)
    }
}
