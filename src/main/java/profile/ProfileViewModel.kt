/*
 * Loads the current user profile and a file from the local store and publishes them as LiveData
 * for observers, with both calls running in viewModelScope.
 */
package profile

import profile.UserProfile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import base.BaseViewModel
import kotlinx.coroutines.launch
import java.io.File

class ProfileViewModel(
    private val userMeRepository: LocalStore
) : BaseViewModel() {

    val user = MutableLiveData<UserProfile>()
    val photoFile = MutableLiveData<File>()
    val loadFailed = MutableLiveData<Boolean>()

    fun refreshUser() {
        viewModelScope.launch {
            try {
                // Any exception thrown by getOrThrow is mapped to loadFailed.
                user.value = userMeRepository.loadMatch(false).getOrThrow()
            } catch (e: Exception) {
                // a failure while loading marks the load as failed
                loadFailed.value = true
            }
        }
    }

    fun uploadPhoto() {
        viewModelScope.launch {
            setLoading(true)
            // The loading flag is turned on only around the store call; on success the returned
            // file is published, and a failed result goes to handleError instead.
            val result = userMeRepository.getCacheDirectory()
            setLoading(false)

            if (result.isSuccess) {
                photoFile.value = result.getOrNull()
            }
            if (result.exceptionOrNull() != null) {
                handleError(result)
            }
        }
    }
}
