package fr.belsavel.belsavel.app.ui.screens.match.copilot

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.DeviceStore
import app.data.InstantRideRepository
import app.data.LocalStore
import app.data.MatchRepository
import app.data.MatchRepositoryImpl
import app.data.PassRepository
import app.data.PhoneVerificationService
import app.data.RideSummaryRepository
import app.data.UserRepository
import app.data.fillPassenger
import app.date.Logger
import app.date.SingleLiveEvent
import app.model.ShareDetails
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import match.MatchBean
import org.json.JSONObject
import ride.model.RideSlot

/**
 * State of the live trip screen (copilot) of one match, shared by CopilotFragment and its map
 * through the activity: the match, its seat count, the pause/stop actions and what to open once
 * the trip is stopped.
 */
class CopilotViewModel @AssistedInject constructor(
    private val matchRepository: MatchRepository,
    deviceStore: DeviceStore,
    localStore: LocalStore,
    private val userRepository: UserRepository,
    passRepository: PassRepository,
    private val matchActionRepository: MatchRepositoryImpl,
    private val rideSummaryRepository: RideSummaryRepository,
    private val copilotRepository: PhoneVerificationService,
    private val instantRideRepository: InstantRideRepository,
    @Assisted val matchId: String?
) : BaseViewModel() {

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(startMatchId: String?): CopilotViewModel
    }

    companion object {
        fun provideFactory(assistedFactory: AssistedFactory, matchId: String?): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(matchId) as T
            }
    }

    /** What the trip's stop gave: the reason given (if any), a slot machine draw and share details. */
    data class StopResults(val stopReason: MatchBean.StopReason?, val slot: RideSlot?, val shareDetails: ShareDetails?)

    val matchLiveData = MutableLiveData<MatchBean?>()

    /** The same match, read by the map. */
    val match: LiveData<MatchBean?> get() = matchLiveData

    val seatCount = MutableLiveData<Int?>()

    /** The other carpooler's number to call. */
    val phoneCallEvent = SingleLiveEvent<String>()

    /** Fired when the match turns out cancelled by the other carpooler. */
    val cancelDialogEvent = SingleLiveEvent<Unit>()

    /** Fired when a trip action fails. */
    val errorDialogEvent = SingleLiveEvent<Unit>()

    val stopResults = SingleLiveEvent<StopResults>()

    private var stopped = false
    private var muted = false

    /** Shows the match known locally, or fetches it when it is not known yet. */
    fun loadMatch() {
        viewModelScope.launch {
            val known = matchRepository.matches().firstOrNull { it.matchUuid == matchId }
            if (known != null) onMatch(known) else fetchMatch()
        }
    }

    /** Reloads the matches from the server and shows this one. */
    fun fetchMatch() {
        viewModelScope.launch {
            matchRepository.loadMatches()
                .onSuccess { list -> list.firstOrNull { it.matchUuid == matchId }?.let { onMatch(it) } }
                .onFailure { Logger.error("Belsavel", "CopilotViewModel.fetchMatch", it) }
        }
    }

    /** Shows [match], then again with its other carpooler once read from the stored users. */
    private suspend fun onMatch(match: MatchBean) {
        val previous = matchLiveData.value
        // The dialog is shown once, when a match seen live becomes cancelled.
        if (previous != null && previous.state != MatchBean.MatchState.cancelled
            && match.state == MatchBean.MatchState.cancelled) {
            cancelDialogEvent.value = Unit
        }
        matchLiveData.value = match
        seatCount.value = match.seatCount
        userRepository.fillPassenger(match)
        matchLiveData.value = match
    }

    /** The spinner was tapped while waiting for the other carpooler's check: look again. */
    fun onTicketCheckStarted() {
        fetchMatch()
    }

    fun pauseTrip() {
        performTripAction(MatchBean.MatchAction.pause, null, null)
    }

    /** Stops the trip with no reason. */
    fun abortMatch() {
        performTripAction(MatchBean.MatchAction.stop, null, null)
    }

    fun stopWithReason(stopReason: MatchBean.StopReason?) {
        val params = Bundle()
        stopReason?.let { params.putString("stop_reason", it.name) }
        performTripAction(MatchBean.MatchAction.stop, params, stopReason)
    }

    /**
     * Posts the action; a stop then looks up the ride's share details and its slot machine draw
     * (none when the server has none, or fails to answer) and reports the stop. A failed action
     * shows the error dialog.
     */
    private fun performTripAction(action: MatchBean.MatchAction, params: Bundle?, stopReason: MatchBean.StopReason?) {
        viewModelScope.launch {
            setLoading(true)
            val result = matchActionRepository.performAction(matchId, action, params)
            setLoading(false)
            if (result.isFailure) {
                errorDialogEvent.value = Unit
                return@launch
            }
            matchActionRepository.currentMatch()?.takeIf { it.matchUuid == matchId }?.let { onMatch(it) }
            if (action == MatchBean.MatchAction.stop) {
                stopped = true
                val shareParams = Bundle()
                shareParams.putString("match_uuid", matchId)
                val shareDetails = rideSummaryRepository.getRideSummary(shareParams).getOrNull()
                val slot = instantRideRepository.getRideSlot(shareParams).getOrNull()
                stopResults.value = StopResults(stopReason, slot, shareDetails)
            }
        }
    }

    fun setTicketChecked(ticketChecked: Boolean) {
        val match = matchLiveData.value ?: return
        match.isTicketChecked = ticketChecked
        viewModelScope.launch { matchRepository.save(match) }
        matchLiveData.value = match
    }

    fun isStopped(): Boolean = stopped

    /** Finished once stopped here or stopped by a carpooler with a reason. */
    fun isFinished(): Boolean = stopped || matchLiveData.value?.userStoppedReason != null

    fun isMuted(): Boolean = muted

    fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    /** Tells the server whether the copilot of this match is open; closing may stop pairing mode. */
    fun setInCopilot(inCopilot: Boolean) {
        val match = matchLiveData.value ?: return
        viewModelScope.launch {
            copilotRepository.verifyPhoneNumber(match.rideUuid ?: "", match.matchUuid, inCopilot)
                .onFailure { Logger.error("Belsavel", "CopilotViewModel.setInCopilot", it) }
        }
    }

    fun analyticsProps(): JSONObject {
        val props = JSONObject()
        val match = matchLiveData.value
        props.put("match_id", matchId)
        props.put("match_state", match?.state?.name)
        props.put("match_with", match?.matchWith?.name)
        return props
    }

    /** Logo shown with the driver's QR code: the other carpooler's company picture. */
    fun getQrCodeData(): String? = matchLiveData.value?.passenger?.companyPictureUrl
}
