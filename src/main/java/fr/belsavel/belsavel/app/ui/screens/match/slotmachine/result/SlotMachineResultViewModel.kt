package fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import ride.model.RideSlot

/**
 * The outcome of a slot machine draw: the reward won, if any, and how it reaches the user; an
 * e-mail delivery names the user's address.
 */
class SlotMachineResultViewModel @AssistedInject constructor(
    private val userMeRepository: LocalStore,
    @Assisted val slot: RideSlot
) : BaseViewModel() {

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(slot: RideSlot): SlotMachineResultViewModel
    }

    companion object {
        fun provideFactory(assistedFactory: AssistedFactory, slot: RideSlot): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(slot) as T
            }
    }

    /** The user's e-mail address, where an e-mail delivery goes. */
    val userEmail = MutableLiveData<String?>()

    /** A reward was won: the draw names one. */
    fun hasWon(): Boolean = !slot.reward.isNullOrEmpty() && slot.delivery != RideSlot.Delivery.none

    fun loadUserEmail() {
        viewModelScope.launch {
            userMeRepository.loadMatch(false)
                .onSuccess { userEmail.value = it.email }
                .onFailure { handleError(it) }
        }
    }
}
