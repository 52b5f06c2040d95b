/*
 * Three steps share the state. onMapReady caches the stored ride and fills the addresses not yet
 * picked. setOriginPoi and setDestinationPoi record the user's picks. submit compares the picks'
 * ids with the ride's. Only a change sends a patch, and its outcome arrives through completion,
 * errors or the base error handling.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.patchRegularRide
import app.data.RegularRideRepository
import app.date.SingleLiveEvent
import app.poi.PoiUserBean
import app.ride.RegularRideBean
import app.ride.RideBean
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.belsavel.belsavel.app.exceptions.PoiCompatibilityForRideException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/** The home and work addresses of the regular ride: shown from the stored ride, sent when changed. */
@HiltViewModel
class RegularRideAddressesViewModel @Inject constructor(
    private val regularRideRepository: RegularRideRepository,
    private val apiClient: ApiClient
) : BaseRegularRideAddressesViewModel() {

    private var regularRide: RegularRideBean? = null
    private var originUserPoi: PoiUserBean? = null
    private var destinationUserPoi: PoiUserBean? = null

    private val completion = SingleLiveEvent<Boolean>()
    private val errors = SingleLiveEvent<PoiCompatibilityForRideException>()
    private val rideDate = SingleLiveEvent<RideBean?>()

    /** Fires once the addresses are saved (true) or left as they were (false). */
    fun completion(): LiveData<Boolean> = completion

    fun errors(): LiveData<PoiCompatibilityForRideException> = errors

    fun rideDate(): LiveData<RideBean?> = rideDate

    fun setOriginPoi(poi: PoiUserBean) {
        originUserPoi = poi
    }

    fun setDestinationPoi(poi: PoiUserBean) {
        destinationUserPoi = poi
    }

    /** The map can draw now: the stored ride's addresses are shown, unless the user picked others. */
    fun onMapReady() {
        // When there is no stored ride, both addresses and the cache are left untouched.
        val ride = regularRideRepository.getRegularRide().getOrNull() ?: return
        regularRide = ride
        if (origin.value == null) ride.originPoi?.let { setOrigin(it) }
        if (destination.value == null) ride.destinationPoi?.let { setDestination(it) }
    }

    fun submit() {
        // Falls back to the repository when onMapReady did not cache a ride.
        val ride = regularRide ?: regularRideRepository.getRegularRide().getOrNull()
        if (ride == null) {
            errorMessage.value = fr.belsavel.belsavel.R.string.base_error_default
            return
        }
        // An address that was not picked keeps the ride's id.
        val originId = originUserPoi?.id ?: ride.originPoiId
        val destinationId = destinationUserPoi?.id ?: ride.destinationPoiId
        // Example: picking a new origin that has the stored ride's origin id counts as no change,
        // so false fires and nothing is sent.
        if (originId == ride.originPoiId && destinationId == ride.destinationPoiId) {
            completion.value = false
            return
        }
        val json = ride.toJson()?.apply {
            put("origin", originId)
            put("destination", destinationId)
        }
        viewModelScope.launch {
            setLoading(true)
            // The request runs on the IO dispatcher; the rest runs on the main thread.
            val result = withContext(Dispatchers.IO) { apiClient.patchRegularRide(json, ride.id) }
            // On success the rides are fetched again before completion fires, so the stored ride
            // already holds the new addresses.
            result.onSuccess { regularRideRepository.fetchRegularRides() }
            setLoading(false)
            result
                .onSuccess { completion.value = true }
                .onFailure {
                    // A POI compatibility failure goes to errors for the screen; any other failure
                    // goes to the base handling.
                    if (it is PoiCompatibilityForRideException) errors.value = it else handleError(it)
                }
        }
    }
}
