/*
 * Edits one vehicle record kept in SavedStateHandle, along with the brand and model lists, so that
 * they survive process recreation. loadBrands runs first: it seeds vehicleData from the stored
 * user, or from a new record that takes the user's seat count, and fills brands. After that,
 * setModel and filterModels keep models matched to the chosen brandId. Each setter changes the
 * same VehicleInfo and assigns it back so observers are notified. validate gates saveVehicle, and
 * saveVehicle and resetForm send the store a Bundle of string fields and report back through
 * one-shot events.
 */
package vehicle

import app.vehicle.VehicleBrand
import app.vehicle.VehicleInfo
import app.vehicle.VehicleModel
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import repository.VehicleRepository
import app.date.SingleLiveEvent
import base.BaseViewModel
import fr.belsavel.belsavel.R
import kotlinx.coroutines.launch

class VehicleFormViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val userMeRepository: LocalStore,
    private val vehicleRepository: VehicleRepository
) : BaseViewModel() {

    val hasVehicle = SingleLiveEvent<Boolean>()
    val loadFailed = SingleLiveEvent<Boolean>()
    val saveSuccess = SingleLiveEvent<Boolean>()
    val resetSuccess = SingleLiveEvent<Boolean>()
    val vehicleData = savedStateHandle.getLiveData<VehicleInfo>("vehicle_saved_state")
    /**
     * brands and models are the list instances written back into saved state, so they are cleared
     * and refilled in place rather than replaced.
     */
    val brands = savedStateHandle["vehicles_brand_saved_state"] ?: arrayListOf<VehicleBrand>()
    val models = savedStateHandle["vehicles_model_saved_state"] ?: arrayListOf<VehicleModel>()

    /**
     * Copies the models of the brand whose id equals vehicleData's brandId into models; if no
     * brand matches or vehicleData is null, models keeps its previous contents.
     */
    private fun filterModels() {
        for (item in brands) {
            if (item.id == vehicleData.value?.brandId) {
                models.clear()
                models.addAll(item.models)
                savedStateHandle["vehicles_model_saved_state"] = models

                break
            }
        }
    }

    fun setAirQualityClass(airQualityClass: String) {
        vehicleData.value?.let {
            it.airQualityClass = airQualityClass
            vehicleData.value = it
        }
    }

    /**
     * Stores the given id and name in brandId and brandName and resets modelId to -1 and modelName
     * to null, so an earlier choice cannot stay behind, then refreshes models for the new brandId.
     */
    fun setModel(modelId: Int, modelName: String?) {
        vehicleData.value?.let {
            it.brandId = modelId
            it.brandName = modelName
            it.modelId = -1
            it.modelName = null
            vehicleData.value = it
        }
        filterModels()
    }

    fun setColor(color: String) {
        vehicleData.value?.let {
            it.color = color
            vehicleData.value = it
        }
    }

    /**
     * Writes into modelId and modelName, and validate later requires modelName to be non-empty.
     */
    fun setSeatCount(seatCount: Int, seatCountLabel: String?) {
        vehicleData.value?.let {
            it.modelId = seatCount
            it.modelName = seatCountLabel
            vehicleData.value = it
        }
    }

    fun setPlate(plate: String) {
        vehicleData.value?.let {
            it.plate = plate
            vehicleData.value = it
        }
    }

    fun setSeatCountValue(seatCount: Int) {
        vehicleData.value?.let {
            it.seatCount = seatCount
            vehicleData.value = it
        }
    }

    /**
     * Posts the validation message when vehicleData is null or when brandName, modelName or color
     * is null or empty; plate and air quality class are not checked here.
     */
    fun validate() {
        val data = vehicleData.value

        if (data?.brandName.isNullOrEmpty()
            || data?.modelName.isNullOrEmpty()
            || data?.color.isNullOrEmpty()) {
            errorMessage.value = R.string.error_validation_saved_vehicles
        } else {
            saveVehicle()
        }
    }

    fun loadBrands() {
        viewModelScope.launch {
            try {
                val user = userMeRepository.loadMatch(false).getOrThrow()
                val vehicle = user.vehicle

                hasVehicle.value = vehicle != null

                // Only the first load seeds the form and fetches brands; when vehicleData already
                // holds restored state, the work stops after hasVehicle is set.
                if (vehicleData.value == null) {
                    vehicleData.value = vehicle ?: VehicleInfo().apply {
                        seatCount = user.vehicleSeatCount
                    }

                    val result = vehicleRepository.getBrands()

                    if (result.isSuccess) {
                        result.getOrNull()?.let {
                            brands.clear()
                            brands.addAll(it)
                            savedStateHandle["vehicles_brand_saved_state"] = brands
                            filterModels()
                        }
                    } else {
                        handleError(result)
                    }
                }
            } catch (e: Exception) {
                // any error while loading marks the load as failed
                loadFailed.value = true
            }
        }
    }

    /**
     * Sends every vehicle field back to the store with a cleared value, with seat count as "-1",
     * and reports through resetSuccess or handleError.
     */
    fun resetForm() {
        val bundle = Bundle().apply {
            putString("vehicle_model", "")
            putString("vehicle_color", "")
            putString("vehicle_seat_count", "-1")
            putString("vehicle_air_quality_class", "")
            putString("vehicle_plate", "")
        }

        viewModelScope.launch {
            setLoading(true)
            val result = userMeRepository.saveMatch(bundle)
            setLoading(false)

            if (result.isSuccess) {
                resetSuccess.value = true
            } else {
                handleError(result)
            }
        }
    }

    private fun saveVehicle() {
        val vehicle = vehicleData.value
        val bundle = Bundle().apply {
            // modelId and seatCount are sent as text through string templates, so a seatCount of 4
            // becomes "4".
            putString("vehicle_model", "${vehicle?.modelId}")
            putString("vehicle_color", vehicle?.color)
            putString("vehicle_seat_count", "${vehicle?.seatCount}")
        }

        // The air quality class key is always put in the bundle, while plate is added only when it
        // is non-empty.
        if (!TextUtils.isEmpty(vehicle?.airQualityClass)) {
            bundle.putString("vehicle_air_quality_class", vehicle?.airQualityClass)
        } else {
            bundle.putString("vehicle_air_quality_class", "")
        }

        if (!TextUtils.isEmpty(vehicle?.plate)) {
            bundle.putString("vehicle_plate", vehicle?.plate)
        }

        // The loading flag is cleared before the result is checked, and success is signalled once
        // through saveSuccess.
        viewModelScope.launch {
            setLoading(true)
            val result = userMeRepository.saveMatch(bundle)
            setLoading(false)

            if (result.isSuccess) {
                saveSuccess.value = true
            } else {
                handleError(result)
            }
        }
    }
}
