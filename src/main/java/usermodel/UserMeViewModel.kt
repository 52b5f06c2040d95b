/*
 * Loads the user profile from a local store in a coroutine and publishes it to userLiveData. When
 * asked, it also publishes the profile's bonus settings as a separate live value.
 */
package usermodel

import profile.UserProfile
import app.data.LocalStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.launch
import app.data.FrenchDriverBonus

class UserMeViewModel(private val userMeRepository: LocalStore) : BaseViewModel() {

    val userLiveData = MutableLiveData<UserProfile>()
    val settingsLiveData = MutableLiveData<FrenchDriverBonus>()

    fun loadUser(forceRefresh: Boolean, updateSettings: Boolean = false) {
        viewModelScope.launch {
            // A NullPointerException sets hasError; any other failure shows its error message.
            userMeRepository.loadMatch(forceRefresh)
                .onSuccess { user ->
                    userLiveData.value = user
                    // settingsLiveData stays unchanged unless the caller asks for it, so an
                    // ordinary refresh does not re-emit settings to its observers.
                    if (updateSettings) {
                        settingsLiveData.value = user.frenchDriverBonus
                    }
                }
                .onFailure { throwable ->
                    when (throwable) {
                        is NullPointerException -> hasError.value = true
                        else -> handleError(throwable)
                    }
                }
        }
    }
}
