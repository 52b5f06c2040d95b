/*
 * Keeps the result handed to the screen and publishes it on resultLiveData only after the user
 * profile has loaded. provideFactory bridges ViewModelProvider to the Dagger assisted factory so
 * that result can reach the constructor. showResult replaces the published value directly, and a
 * failed profile load sets hasError without publishing anything.
 */
package fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine

import ride.model.RideSlot
import profile.UserProfile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

class SlotMachineViewModel @AssistedInject constructor(
        private val userMeRepository: LocalStore,
        @Assisted private val slotMachineResultBean: RideSlot
) : BaseViewModel() {

    /**
     * Empty until loadUserMe succeeds or showResult is called; the fragment's play button depends
     * on this.
     */
    val resultLiveData = MutableLiveData<RideSlot>()

    /**
     * Set only by a successful loadUserMe; reading it earlier throws.
     */
    lateinit var userMeBean: UserProfile

    companion object {
        fun provideFactory(
            assistedFactory: SlotMachineViewModelFactory,
            slotMachineResultBean: RideSlot
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Unchecked cast: it assumes modelClass is always SlotMachineViewModel.
                return assistedFactory.create(slotMachineResultBean) as T
            }
        }
    }

    @AssistedFactory
    interface SlotMachineViewModelFactory {
        fun create(slotMachineResultBean: RideSlot): SlotMachineViewModel
    }

    fun showResult(slotMachineResult: RideSlot) {
        resultLiveData.value = slotMachineResult
    }

    fun getSlotMachineResultBean(): RideSlot = slotMachineResultBean

    fun loadUserMe() {
        viewModelScope.launch {
            try {
                // getOrThrow turns a failed load into an exception so the catch below handles it.
                userMeBean = userMeRepository.loadMatch(false).getOrThrow()
                // Published after the profile is stored, so observers never see a result before
                // userMeBean exists.
                resultLiveData.value = slotMachineResultBean
            } catch (e: Exception) {
                hasError.value = true
            }
        }
    }

}
