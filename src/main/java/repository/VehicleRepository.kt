package repository

import app.api.ApiManager
import app.api.getVehicleModels
import app.vehicle.VehicleBrand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The vehicle brands and their models that the vehicle form offers. */
class VehicleRepository(private val apiManager: ApiManager) {

    suspend fun getBrands(): Result<List<VehicleBrand>> = withContext(Dispatchers.IO) {
        apiManager.getVehicleModels()
    }
}
