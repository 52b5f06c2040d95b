package fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import app.data.RegularRideRepository
import app.date.SingleLiveEvent
import app.ride.RegularRideBean
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import profile.UserProfile
import javax.inject.Inject

/** The user's regular ride (addresses, weekly hours, favourite tracks), as stored and as on the server. */
@HiltViewModel
class RegularRideViewModel @Inject constructor(
    private val userMeRepository: LocalStore,
    private val regularRideRepository: RegularRideRepository
) : BaseViewModel() {

    /** The regular ride with the user it belongs to (whose interest decides what is shown). */
    class RegularRideState(private val ride: RegularRideBean, private val user: UserProfile) {
        fun ride(): RegularRideBean = ride
        fun user(): UserProfile = user
    }

    private val ride = MutableLiveData<RegularRideState>()
    private val saveStatus = SingleLiveEvent<Boolean>()

    fun ride(): LiveData<RegularRideState> = ride

    /** Fires when the server holds a newer version of the stored ride, once it is stored. */
    fun saveStatus(): LiveData<Boolean> = saveStatus

    /** Shows the stored ride, then fetches the server's and shows it if it differs. */
    fun reload() {
        viewModelScope.launch {
            val userResult = userMeRepository.loadMatch(false)
            val user = userResult.getOrNull()
            if (user == null) {
                handleError(userResult)
                return@launch
            }
            val stored = regularRideRepository.getRegularRide().getOrNull()
            stored?.let { ride.value = RegularRideState(it, user) }

            val fetched = regularRideRepository.fetchRegularRides()
            handleError(fetched)
            val current = regularRideRepository.getRegularRide().getOrNull() ?: return@launch
            if (stored == null) {
                ride.value = RegularRideState(current, user)
            } else if (stored.toJson()?.toString() != current.toJson()?.toString()) {
                ride.value = RegularRideState(current, user)
                saveStatus.value = true
            }
        }
    }
}
