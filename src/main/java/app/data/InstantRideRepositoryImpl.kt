package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.SlotMachineApi
import fr.belsavel.belsavel.app.exceptions.NoSlotMachineAvailableException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ride.model.RideSlot

/**
 * Each call switches to the context from Dispatchers.IO before calling SlotMachineApi, so callers do
 * not need to choose a dispatcher themselves.
 */
class InstantRideRepositoryImpl(
    private val apiManager: ApiManager
) : InstantRideRepository {

    override suspend fun checkRideStart(params: Bundle): Result<Boolean> = withContext(Dispatchers.IO) {
        SlotMachineApi.checkRideStart(
            apiManager,
            params
        )
    }

    override suspend fun checkRideStop(params: Bundle): Result<Boolean> = withContext(Dispatchers.IO) {
        SlotMachineApi.checkRideStop(
            apiManager,
            params
        )
    }

    override suspend fun getRideSlot(params: Bundle): Result<RideSlot?> = withContext(Dispatchers.IO) {
        val result = SlotMachineApi.getRideSlot(
            apiManager,
            params
        )
        // No free slot machine is not an error: report an empty slot instead
        if (result.exceptionOrNull() is NoSlotMachineAvailableException) {
            Result.success(null)
        } else {
            // Any other failure, and every success, is returned unchanged.
            result
        }
    }
}
