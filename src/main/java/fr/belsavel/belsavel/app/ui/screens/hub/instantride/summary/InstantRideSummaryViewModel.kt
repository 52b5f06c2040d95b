/*
 * Builds the summary state for an instant carpool ride and submits it. On creation, an
 * instant-ride request passed to the assisted factory gets a role from the loaded user and goes to
 * selectCarpoolRequest. That method stores the request in carpoolRequestLiveData and, when an
 * invitation exists, fetches a price estimate into quoteLiveData. submitSelectedRide reads the
 * stored request and sends it through submitAssignment when there is an invitation, or through
 * createRide when there is none. A RideConflictException puts the conflicting ride into
 * rideSelectionEvent, and reassignRide later reads it as the ride id to retry with. So selection
 * must come before submit, and a conflict must come before reassign.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.carpool.request.CarpoolRequest
import app.carpool.request.InstantRideRequest
import app.carpool.request.Invitation
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.RideConflictException
import fr.belsavel.belsavel.app.exceptions.SettingRideDuringVacationException
import kotlinx.coroutines.launch
import match.MatchBean
import app.data.RemoteUserService
import app.data.LocalStore
import app.ride.RideBean
import ride.model.InstantRidePriceEstimationBean as PriceEstimate
import ride.model.InstantRideResultBean as RideResult
import state.UiState
import user.UserBean
import app.date.RecaptchaManager
import app.date.SingleLiveEvent

/**
 * Built only through AssistedFactory, because carpoolRequest is supplied at runtime while the
 * other three dependencies are injected.
 */
class InstantRideSummaryViewModel @AssistedInject constructor(
    @Assisted carpoolRequest: CarpoolRequest?,
    private val userMeRepository: LocalStore,
    private val instantRideRepository: RemoteUserService,
    private val recaptchaUtils: RecaptchaManager,
) : BaseViewModel() {

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(carpoolRequest: CarpoolRequest?): InstantRideSummaryViewModel
    }

    companion object {
        /**
         * Wraps the assisted factory in a ViewModelProvider.Factory so the ViewModel can be
         * obtained with a request argument.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            carpoolRequest: CarpoolRequest?
        ) = object : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The cast is unchecked because modelClass is ignored and this ViewModel type is
                // returned every time.
                return assistedFactory.create(carpoolRequest) as T
            }
        }
    }

    /**
     * Every submit and reassign path reads the request held here, so selectCarpoolRequest must
     * have set it first.
     */
    val carpoolRequestLiveData = MutableLiveData<CarpoolRequest>()
    /**
     * Set to null when the estimate call fails, so observers cannot tell a failed estimate from
     * one never fetched.
     */
    val quoteLiveData = MutableLiveData<PriceEstimate?>()
    val rideLiveData = MutableLiveData<RideBean?>()
    val assignmentLiveData = MutableLiveData<RideResult?>()
    /**
     * Carries the ride from a RideConflictException, and reassignRide reads its current value as
     * the target ride id.
     */
    val rideSelectionEvent = SingleLiveEvent<RideBean?>()
    val conflictEvent = SingleLiveEvent<Boolean?>()
    val vacationEvent = SingleLiveEvent<Boolean?>()
    val errorEvent = SingleLiveEvent<Boolean?>()

    /**
     * Null or non-instant requests select nothing. For instant requests the role is written before
     * selection, so both the quote and the later submit carry it.
     */
    init {
        val carpoolRequest = carpoolRequest
        if (carpoolRequest != null && carpoolRequest.requestType is InstantRideRequest) {
            viewModelScope.launch {
                // getOrNull turns a failed user load into null, which falls through to the else
                // branch instead of stopping selection.
                val userMe = userMeRepository.loadMatch(false).getOrNull()
                // The user's interest decides the role; otherwise an invitation implies driving
                val forcingRole = when (userMe?.interest) {
                    // Example: with no user loaded and no invitation the role is
                    // driver_or_passenger, and with an invitation it is driver.
                    UserBean.Interest.driver -> RideBean.Role.driver
                    UserBean.Interest.passenger -> RideBean.Role.passenger
                    else -> if (carpoolRequest.invitation == null) RideBean.Role.driver_or_passenger else RideBean.Role.driver
                }
                (carpoolRequest.requestType as InstantRideRequest).role = forcingRole
                selectCarpoolRequest(carpoolRequest)
            }
        }
    }

    /**
     * Each read returns a new lambda, and each call launches its own coroutine. Loading is
     * switched off before the result is inspected.
     */
    override val phoneSubmitHandler: (String) -> Unit get() {
        return { phoneNumber ->
            viewModelScope.launch {
                setLoading(true)
                val secretUri = userMeRepository.getRouteById(phoneNumber)
                setLoading(false)
                if (secretUri.isSuccess) {
                    // On success the returned value becomes the Loaded ui state, and on failure
                    // the result goes to handleError.
                    uiState.value = UiState.Loaded(secretUri.getOrThrow())
                }
                if (secretUri.isFailure) {
                    handleError(secretUri)
                }
            }
        }
    }

    override val emailSubmitHandler: (String) -> Unit get() {
        return { email ->
            viewModelScope.launch {
                setLoading(true)
                // The bundle always holds the email. It holds a "recaptcha" entry only when a
                // token for the "edit" action comes back.
                val extras = Bundle().apply {
                    putString("email", email)
                    recaptchaUtils.getRecaptchaToken("edit")?.let {
                        putString("recaptcha", it)
                    }
                }
                val userMe = userMeRepository.saveMatch(extras)
                setLoading(false)
                if (userMe.isSuccess) {
                    // After a successful save, the pending ride is submitted straight away from
                    // the request in carpoolRequestLiveData.
                    submitSelectedRide()
                }
                if (userMe.isFailure) {
                    handleError(userMe)
                }
            }
        }
    }

    private fun fetchQuote(carpoolRequest: CarpoolRequest) {
        val instantRide = carpoolRequest.requestType
        val invitation = carpoolRequest.invitation

        // A quote is fetched only when there is an invitation. Without one, quoteLiveData keeps
        // its previous value.
        if (instantRide is InstantRideRequest && invitation != null) {
            viewModelScope.launch {
                val result = instantRideRepository.sendRemoteMessage(instantRide, invitation)
                if (result.isSuccess) {
                    quoteLiveData.value = result.getOrNull()
                }
                if (result.isFailure) {
                    quoteLiveData.value = null
                }
            }
        }
    }

    private fun createRide(instantRide: InstantRideRequest) {
        viewModelScope.launch {
            setLoading(true)
            val result = instantRideRepository.fetchRemoteRoster(instantRide)
            setLoading(false)
            if (result.isSuccess) {
                rideLiveData.value = result.getOrNull()
            }
            // Failures split three ways. A ride conflict exposes the conflicting ride for
            // reselection, and a vacation clash fires vacationEvent. Anything else fires
            // errorEvent and goes through handleError.
            result.exceptionOrNull()?.let {
                if (it is RideConflictException) {
                    rideSelectionEvent.value = it.ride
                } else if (it is SettingRideDuringVacationException) {
                    vacationEvent.value = true
                } else {
                    errorEvent.value = true
                    handleError(result)
                }
            }
        }
    }

    private fun submitAssignment(instantRide: InstantRideRequest, invitation: Invitation) {
        viewModelScope.launch {
            setLoading(true)
            val result = instantRideRepository.sendRemoteReply(instantRide, invitation)
            setLoading(false)
            if (result.isSuccess) {
                assignmentLiveData.value = result.getOrNull()
            }
            result.exceptionOrNull()?.let {
                // handleMatchError is tried first with the ask_from_instant_ride action. The same
                // three-way split as in createRide applies only when it returns false.
                if (!handleMatchError(it, MatchBean.MatchAction.ask_from_instant_ride)) {
                    if (it is RideConflictException) {
                        rideSelectionEvent.value = it.ride
                    } else if (it is SettingRideDuringVacationException) {
                        vacationEvent.value = true
                    } else {
                        errorEvent.value = true
                        handleError(result)
                    }
                }
            }
        }
    }

    /**
     * Public entry for changing the request, and also the path the init block uses.
     */
    fun selectCarpoolRequest(carpoolRequest: CarpoolRequest) {
        carpoolRequestLiveData.value = carpoolRequest
        fetchQuote(carpoolRequest)
    }

    fun submitSelectedRide() {
        // Throws if nothing has been selected yet. The cast also throws if the stored request type
        // is not an InstantRideRequest.
        val carpoolRequest = carpoolRequestLiveData.value!!
        val instantRide = carpoolRequest.requestType as InstantRideRequest
        val invitation = carpoolRequest.invitation
        if (invitation != null) {
            submitAssignment(instantRide, invitation)
        } else {
            createRide(instantRide)
        }
    }

    fun reassignRide() {
        // A missing request gives null and nothing happens. A non-null request type other than
        // InstantRideRequest makes the cast throw.
        val instantRide = carpoolRequestLiveData.value?.requestType as InstantRideRequest?
        if (instantRide != null) {
            viewModelScope.launch {
                setLoading(true)
                // With no conflicting ride selected, loading is turned off and the coroutine ends
                // without sending a request.
                val rideId = rideSelectionEvent.value?.id ?: return@launch setLoading(false)
                val result = instantRideRepository.fetchRemoteUser(instantRide, rideId)
                setLoading(false)
                if (result.isSuccess) {
                    rideLiveData.value = result.getOrNull()
                }
                result.exceptionOrNull()?.let {
                    if (it is RideConflictException) {
                        rideSelectionEvent.value = it.ride
                    } else if (it is ConflictException) {
                        conflictEvent.value = true
                    } else if (it is SettingRideDuringVacationException) {
                        vacationEvent.value = true
                    } else {
                        errorEvent.value = true
                        handleError(result)
                    }
                }
            }
        }
    }

    fun clearSelectedRide() {
        // After clearing, a later reassignRide returns early without a request.
        rideSelectionEvent.value = null
    }
}
