package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.patchRegularRide
import app.data.RegularRideRepository
import app.date.SingleLiveEvent
import app.ride.RegularRideBean
import app.ride.RegularRideTimeBean
import base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The hours step of the sign-up: the weekly times of the regular ride. In simple mode one departure
 * and one return time apply to every working day; in advanced mode each day has its own times and
 * flags. The hours are sent to the server, then the stored regular rides are fetched again.
 */
class SignUpHoursViewModel @Inject constructor(
    private val regularRideRepository: RegularRideRepository,
    private val apiClient: ApiClient
) : BaseViewModel() {

    val schedule = MutableLiveData<RegularRideBean?>()
    val completion = SingleLiveEvent<Unit>()

    private var departureHour = 0
    private var departureMinute = 0
    private var returnHour = 0
    private var returnMinute = 0

    /** Reads the stored regular ride, or fetches it when none is stored. */
    fun load() {
        viewModelScope.launch {
            val stored = withContext(Dispatchers.IO) { regularRideRepository.getRegularRide() }.getOrNull()
            val ride = stored ?: regularRideRepository.fetchRegularRides()
                .onFailure { handleError(it) }
                .getOrNull()?.firstOrNull()
            // The simple mode starts from the times of the first working day.
            ride?.timesList?.firstOrNull { it.day.isWorking() }?.let {
                setDepartureTime(it.departureHour, it.departureMinute)
                setReturnTime(it.returnHour, it.returnMinute)
            }
            schedule.value = ride
        }
    }

    /** Departure time of the simple mode. */
    fun setDepartureTime(hour: Int, minute: Int) {
        departureHour = hour
        departureMinute = minute
    }

    /** Return time of the simple mode. */
    fun setReturnTime(hour: Int, minute: Int) {
        returnHour = hour
        returnMinute = minute
    }

    /** Departure time of one day. */
    fun setDayTime(day: RegularRideTimeBean.Weekday, hour: Int, minute: Int) {
        timeOf(day)?.setDeparture(hour, minute)
    }

    /** Return time of one day. */
    fun setDayRange(day: RegularRideTimeBean.Weekday, hour: Int, minute: Int) {
        timeOf(day)?.setReturn(hour, minute)
    }

    /** Turns the departure of one day on or off. */
    fun resetDay(day: RegularRideTimeBean.Weekday) {
        timeOf(day)?.toggleDepartureEnabled()
    }

    /** Turns the return of one day on or off. */
    fun clearDay(day: RegularRideTimeBean.Weekday) {
        timeOf(day)?.toggleReturnEnabled()
    }

    /** The advanced mode opens with the simple mode's times on the working days. */
    fun leaveSimpleMode() {
        applySimpleTimes()
        schedule.value = schedule.value
    }

    /**
     * Sends the hours; with simpleMode the simple times are first set on every working day.
     */
    fun toggleSimpleMode(simpleMode: Boolean) {
        val ride = schedule.value ?: return
        if (simpleMode) applySimpleTimes()
        viewModelScope.launch {
            setLoading(true)
            val result = withContext(Dispatchers.IO) { apiClient.patchRegularRide(ride.toJson(), ride.id) }
            result.onSuccess { regularRideRepository.fetchRegularRides() }
            setLoading(false)
            result
                .onSuccess { completion.value = Unit }
                .onFailure { handleError(it) }
        }
    }

    /** Departures and returns that are on. */
    fun getEnabledRidesCount(): Int =
        schedule.value?.timesList?.sumOf {
            (if (it.isDepartureEnabled) 1 else 0) + (if (it.isReturnEnabled) 1 else 0)
        } ?: 0

    private fun timeOf(day: RegularRideTimeBean.Weekday): RegularRideTimeBean? =
        schedule.value?.timesList?.firstOrNull { it.day == day }

    private fun applySimpleTimes() {
        schedule.value?.timesList?.filter { it.day.isWorking() }?.forEach {
            it.setDeparture(departureHour, departureMinute)
            it.setReturn(returnHour, returnMinute)
            it.isDepartureEnabled = true
            it.isReturnEnabled = true
        }
    }
}
