package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.patchRegularRide
import app.api.postRegularRide
import app.data.PoiRepository
import app.data.RegularRideRepository
import app.date.SingleLiveEvent
import app.poi.PoiBean
import app.poi.PoiUserBean
import app.remoteconfig.RemoteConfigStore
import app.ride.RegularRideBean
import app.ride.RegularRideTimeBean
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.PoiCompatibilityForRideException
import fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.BaseRegularRideAddressesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The addresses step of the sign-up: the home and work addresses picked become the user's home and
 * work places, and the regular ride between them is sent, on the working days at the remote
 * config's default hours, which the hours step then sets.
 */
@HiltViewModel
class SignUpAddressesViewModel @Inject constructor(
    private val poiRepository: PoiRepository,
    private val regularRideRepository: RegularRideRepository,
    private val apiClient: ApiClient,
    private val remoteConfigStore: RemoteConfigStore
) : BaseRegularRideAddressesViewModel() {

    private val completion = SingleLiveEvent<RegularRideBean>()
    private val errors = SingleLiveEvent<PoiCompatibilityForRideException>()

    /** Fires with the regular ride once it is saved. */
    fun completion(): LiveData<RegularRideBean> = completion

    /** Fires when the two places can't make a ride (the same place, too near, too far). */
    fun errors(): LiveData<PoiCompatibilityForRideException> = errors

    /** Both addresses are needed; a missing one is shown as the screen's error and nothing is sent. */
    fun submit() {
        val home = origin.value
        val work = destination.value
        if (home == null || work == null) {
            showErrorMessage(R.string.signup_select_addresses_missing)
            return
        }
        viewModelScope.launch {
            setLoading(true)
            val result = saveRegularRide(home, work)
            setLoading(false)
            result
                .onSuccess { completion.value = it }
                .onFailure {
                    if (it is PoiCompatibilityForRideException) errors.value = it else handleError(it)
                }
        }
    }

    /**
     * Saves the places, checks that a ride can join them, then creates the regular ride, or moves
     * the one already saved (the user came back to this step), and stores it for the hours step.
     */
    private suspend fun saveRegularRide(home: PoiBean, work: PoiBean): Result<RegularRideBean> {
        val homePoi = userPoi(home, PoiUserBean.PlaceKind.home).getOrElse { return Result.failure(it) }
        val workPoi = userPoi(work, PoiUserBean.PlaceKind.work).getOrElse { return Result.failure(it) }
        PoiBean.checkCompatibility(homePoi, workPoi, remoteConfigStore).onFailure { return Result.failure(it) }
        val saved = regularRideRepository.fetchRegularRides().getOrElse { return Result.failure(it) }?.firstOrNull()
        val result = withContext(Dispatchers.IO) {
            if (saved != null) {
                val json = saved.toJson()?.put("origin", homePoi.id)?.put("destination", workPoi.id)
                apiClient.patchRegularRide(json, saved.id)
            } else {
                apiClient.postRegularRide(defaultRide(homePoi.id!!, workPoi.id!!).toJson())
            }
        }
        return result.onSuccess { regularRideRepository.fetchRegularRides() }
    }

    /** A place picked from the user's places is kept; an address found by the search is saved as one. */
    private suspend fun userPoi(poi: PoiBean, kind: PoiUserBean.PlaceKind): Result<PoiUserBean> {
        if (poi is PoiUserBean) return Result.success(poi)
        val bundle = Bundle().apply {
            putString("name", poi.name ?: poi.street ?: poi.description)
            putString("kind", kind.name)
            putString("description", poi.description)
            putString("street", poi.street)
            putString("postal_code", poi.postalCode)
            putString("city", poi.city)
            putString("country", poi.country)
            poi.position?.let {
                putString("latitude", it.latitude.toString())
                putString("longitude", it.longitude.toString())
            }
        }
        return poiRepository.createPoi(bundle)
    }

    /** Monday to Sunday, the working days on at the default departure and return hours. */
    private fun defaultRide(originId: String, destinationId: String): RegularRideBean {
        val departureHour = remoteConfigStore.getInt("default_regular_departure_hour")
        val returnHour = remoteConfigStore.getInt("default_regular_return_hour")
        val days = RegularRideTimeBean.Weekday.entries.mapTo(ArrayList()) {
            RegularRideTimeBean(it, departureHour, 0, returnHour, 0, it.isWorking(), it.isWorking())
        }
        return RegularRideBean("", originId, destinationId, timesList = days,
            hasFavoriteDeparture = false, hasFavoriteReturn = false)
    }
}
