package fr.belsavel.belsavel.app.ui.screens.match.detail

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import app.data.MatchRepository
import app.data.UserRepository
import app.data.fillPassenger
import app.database.AddressHistoryRepository
import app.database.DatabaseManager
import app.date.EventBus
import app.ride.RideBean
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import events.MatchUpdatedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import match.MatchBean
import profile.UserProfile

/**
 * State of the match detail screens (MatchBaseFragment and its subclasses): the stored match with
 * its ride and other user, the signed-in user's profile, and the actions sent on the match.
 */
class MatchDetailViewModel @AssistedInject constructor(
    private val matchRepository: MatchRepository,
    private val userRepository: UserRepository,
    private val localStore: LocalStore,
    private val databaseManager: DatabaseManager,
    @Assisted val matchId: String?
) : BaseViewModel() {

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(startMatchId: String?): MatchDetailViewModel
    }

    companion object {
        fun provideFactory(assistedFactory: AssistedFactory, matchId: String?): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(matchId) as T
            }
    }

    val currentMatch = MutableLiveData<MatchBean>()

    val userProfile = MutableLiveData<UserProfile>()

    /** Reads the stored match with its ride and other user, then the user's own profile. */
    fun loadMatch() {
        viewModelScope.launch {
            val match = withContext(Dispatchers.IO) {
                AddressHistoryRepository.loadMatches(databaseManager, AddressHistoryRepository.getMatches(databaseManager, matchId)).firstOrNull()
            }
            if (match != null) {
                showMatch(match)
            }
            localStore.loadMatch(false).onSuccess { userProfile.value = it }
        }
    }

    private suspend fun showMatch(match: MatchBean) {
        userRepository.fillPassenger(match)
        currentMatch.value = match
    }

    /**
     * The other matches of [ride] still engaged (asked or validated); the shown match is not
     * counted.
     */
    fun matchesForRide(ride: RideBean): List<MatchBean> =
        AddressHistoryRepository.findMatchesForRide(databaseManager, ride).filter {
            it.matchUuid != matchId && it.state in listOf(
                MatchBean.MatchState.waiting_driver_approval,
                MatchBean.MatchState.waiting_passenger_approval,
                MatchBean.MatchState.validated
            )
        }

    /**
     * Posts [action] on the match. The returned match is stored and posted on the bus, so the
     * host shows the screen of its new state; a failure shows its error.
     */
    fun sendMatchAction(action: MatchBean.MatchAction, params: Bundle?) {
        viewModelScope.launch {
            setLoading(true)
            val result = matchRepository.performAction(matchId, action, params)
            setLoading(false)
            result.onSuccess {
                val updated = matchRepository.currentMatch() ?: return@onSuccess
                updated.ride = currentMatch.value?.ride
                withContext(Dispatchers.IO) { AddressHistoryRepository.save(databaseManager, updated) }
                showMatch(updated)
                EventBus.getDefault().post(MatchUpdatedEvent(updated))
            }.onFailure {
                if (!handleMatchError(it, action)) {
                    handleError(it)
                }
            }
        }
    }
}
