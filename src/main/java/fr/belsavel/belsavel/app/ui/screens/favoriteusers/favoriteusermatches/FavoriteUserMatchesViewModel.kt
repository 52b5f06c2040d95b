/*
 * Lists a user's matches and runs actions on them. loadMatches fills matches from
 * favoriteRepository, and performMatchAction records the chosen match and action, adds a
 * pickup-time window for ask, and calls matchRepository inside viewModelScope. On success it fires
 * askSuccessEvent, then either startEvent or a reload of the list. The two submit handlers
 * override BaseViewModel members and wrap repository calls in setLoading. userId arrives through
 * the assisted factory, and loadMatches requires it to be non-null.
 */
package fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusermatches

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.data.MatchRepository
import app.data.PassRepository
import app.data.LocalStore
import kotlinx.coroutines.launch
import match.MatchBean
import app.list.ListItem
import state.UiState
import app.date.DateUtils
import app.date.RecaptchaManager
import app.date.SingleLiveEvent
import java.util.Date

class FavoriteUserMatchesViewModel @AssistedInject constructor(
    private val dateUtils: DateUtils,
    private val favoriteRepository: PassRepository,
    private val matchRepository: MatchRepository,
    private val userMeRepository: LocalStore,
    private val recaptchaUtils: RecaptchaManager,
    @Assisted private val userId: String?
) : BaseViewModel() {

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(userId: String?): FavoriteUserMatchesViewModel
    }

    companion object {
        /**
         * modelClass is ignored, so the unchecked cast only holds when the provider asks for this
         * view model.
         */
        fun createFactory(assistedFactory: AssistedFactory, userId: String?): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(userId) as T
                }
            }
        }
    }

    var matches = MutableLiveData<List<ListItem>>()
        private set

    val startEvent = SingleLiveEvent<Boolean>()

    fun loadMatches() {
        // Throws if userId is null; the list is replaced synchronously, without a coroutine.
        matches.value = favoriteRepository.buildWeeklySchedule(userId!!)
    }

    val askSuccessEvent = SingleLiveEvent<Boolean>()

    /**
     * Set before the coroutine launches so callers can read which match the last action targeted.
     */
    var selectedMatch: MatchBean? = null
        private set
    var lastMatchAction: MatchBean.MatchAction? = null
        private set
    fun performMatchAction(matchBean: MatchBean, matchAction: MatchBean.MatchAction) {
        lastMatchAction = matchAction
        selectedMatch = matchBean
        val params = Bundle()

        if (matchAction == MatchBean.MatchAction.ask) {
            // Pickup request window of 30 minutes either side of the ride time
            val mintime = 1800000L
            // Throws if rideDate is null. Example: a 10:00 ride gives a window from 9:30 to 10:30.
            val minDate = Date(matchBean.rideDate!!.time - mintime)
            val maxDate = Date(matchBean.rideDate!!.time + mintime)
            // A driver-role match fills the passenger pickup keys; any other role fills the driver
            // keys.
            if (matchBean.role == MatchBean.MatchRole.driver) {
                params.putString("passenger_pickup_request_time_min", dateUtils.formatApi(minDate))
                params.putString("passenger_pickup_request_time_max", dateUtils.formatApi(maxDate))
            } else {
                params.putString("driver_pickup_request_time_min", dateUtils.formatApi(minDate))
                params.putString("driver_pickup_request_time_max", dateUtils.formatApi(maxDate))
            }

        }

        viewModelScope.launch {
            setLoading(true)
            // params stays empty for every action except ask.
            val result = matchRepository.performAction(matchBean.id, matchAction, params)
            setLoading(false)

            result.onSuccess { resultAction ->
                askSuccessEvent.value = true

                // Checks lastMatchAction, not matchAction, so a newer call made before this result
                // arrives decides between startEvent and reload.
                if(lastMatchAction==MatchBean.MatchAction.start) {
                    startEvent.value = true
                } else {
                    loadMatches() // refresh
                }
            }
            result.onFailure {
                // handleMatchError gets the first chance; handleError runs only when it returns
                // false.
                if (!handleMatchError(it,matchAction)) {
                    handleError(result)
                }
            }
        }
    }


    /**
     * The getter builds a new lambda on each access.
     */
    override val phoneSubmitHandler: (String) -> Unit
        get() = { phone ->
            viewModelScope.launch {
                setLoading(true)
                val result = userMeRepository.getRouteById(phone)
                setLoading(false)
                result.onSuccess {
                    uiState.value = UiState.Loaded(it)
                }
                result.onFailure {
                    handleError(result)
                }
            }
        }
    override val emailSubmitHandler: (String) -> Unit
        get() = { email: String ->
            viewModelScope.launch {
                setLoading(true)
                val params = Bundle().apply {
                    putString("email", email)
                    // The token is added only when non-null; the request is sent either way.
                    recaptchaUtils.getRecaptchaToken("edit")?.let { token ->
                        putString("recaptcha", token)
                    }
                }
                val result = userMeRepository.saveMatch(params)
                setLoading(false)

                // Success has no branch here; only failures are reported.
                result.onFailure {
                    handleError(result)
                }
            }
        }
    fun toggleLoading() {
        // A null value counts as false, so the first toggle sets loading to true.
        isLoading.value = !(isLoading.value ?: false)
    }

}
