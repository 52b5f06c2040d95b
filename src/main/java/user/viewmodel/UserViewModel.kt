/*
 * View model that holds one cached company profile and clears a pending ride for it.
 * loadUserProfile fills the profile once, from the first successful match load, and later calls
 * skip the fetch while a profile is set. refreshPartner needs that profile's uuid before it does
 * anything. Loading state and success go to the base class's LiveData, and failures go to
 * handleError.
 */
package user.viewmodel

import kotlinx.coroutines.launch
import model.CompanyInfo
import app.data.LocalStore
import app.data.RideSessionRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel

class UserViewModel(

        private val userMeRepository: LocalStore,
        private val userPartnerRepository: RideSessionRepository
) : BaseViewModel() {

    private val userProfile: MutableLiveData<CompanyInfo> = MutableLiveData()

    fun refreshPartner() {
        viewModelScope.launch {

            setLoading(true)
            // Nothing is removed while no profile has been loaded.
            val result = userPartnerRepository.clearPendingRide(userProfile.value?.uuid ?: run { setLoading(false); return@launch }, null)

            when {

                result.isSuccess -> {
                    setLoading(false)
                    requestSuccess.value = true
                }
            }

            if (result.isFailure) {
                handleError(result)
            }
        }
    }

    fun getUserProfile(): MutableLiveData<CompanyInfo> {
        return userProfile
    }

    fun loadUserProfile(id: String) {
        // Skips the fetch once a profile is cached, even for a different id.
        if (userProfile.value == null) {
            viewModelScope.launch {
                val result = userMeRepository.loadMatch(false)
                if (result.isSuccess) {
                    result.getOrThrow().apply {
                        // Looks up the company for id inside the loaded result.
                        userProfile.value = findCompanyInfo(id)
                    }
                }
                if (result.isFailure) handleError(result)
            }
        }
    }
}
