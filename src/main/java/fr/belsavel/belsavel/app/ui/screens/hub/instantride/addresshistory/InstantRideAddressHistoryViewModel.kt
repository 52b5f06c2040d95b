/*
 * Fetches the instant ride address history when loadAddresses is called and publishes it through
 * addresses for the screen to observe. The CarpoolRequest is supplied at creation through the
 * assisted factory, so provideFactory must be given it along with the injected factory. The
 * request only changes the lookup when its invitation is a FavoriteInvitation, whose alternateKey
 * becomes the poiId.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.RideApiService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.carpool.request.CarpoolRequest
import app.carpool.request.FavoriteInvitation
import ride.model.InstantRideAddressHistoryBean
import kotlinx.coroutines.launch
import base.BaseViewModel

class InstantRideAddressHistoryViewModel @AssistedInject constructor(
    @param:Assisted val request: CarpoolRequest?,
    private val addressRepository: RideApiService
) : BaseViewModel() {
    /**
     * Holds no value until the first loadAddresses call finishes; each later call replaces the
     * whole list.
     */
    val addresses: MutableLiveData<List<InstantRideAddressHistoryBean>> = MutableLiveData()

    /**
     * Loads the instant ride address history, restricted to the favorite's key when the request
     * comes from a favorite invitation.
     */
    fun loadAddresses() {
        viewModelScope.launch {
            var fav: String? = null
            val invitation = request?.invitation
            if (invitation is FavoriteInvitation) {
                fav = invitation.alternateKey
            }
            // Assigning value directly is allowed because viewModelScope launches on the main
            // thread.
            addresses.value = addressRepository.getInstantRideHistory(poiId = fav)
        }
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(request: CarpoolRequest?): InstantRideAddressHistoryViewModel
    }

    companion object {
        /**
         * Factory used to instantiate view models with parameters.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            carpoolRequest: CarpoolRequest?,
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The cast ignores modelClass, so this factory only ever builds
                    // InstantRideAddressHistoryViewModel.
                    return assistedFactory.create(carpoolRequest) as T
                }
            }
        }
    }
}
