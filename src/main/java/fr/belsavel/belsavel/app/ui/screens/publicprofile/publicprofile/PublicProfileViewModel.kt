/*
 * Loads the profile for a public profile screen and publishes it through userLiveData. It first
 * loads the signed-in user, then shows either that user or the requested one. It then loads again
 * with the flag set to true and republishes the result, so observers can receive two values in a
 * row. The user id reaches the view model through assisted injection via the factory below.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.data.LocalStore
import app.data.UserRepository
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.NotFoundException
import kotlinx.coroutines.launch
import user.UserBean
import profile.UserProfile

/**
 * userId is a var because loadUser replaces a null or empty id with the signed-in user's uuid.
 */
class PublicProfileViewModel @AssistedInject constructor(
    private val userMeRepository: LocalStore,
    private val userPublicRepository: UserRepository,
    @Assisted
    private var userId: String?
) : BaseViewModel() {

    /**
     * Assigned in loadUser. Calling isCurrentUser before the first load succeeds throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var meUserBean: UserProfile
    val userLiveData = MutableLiveData<UserBean>()

    /**
     * Uses plain equality, so a null userId never matches.
     */
    fun isCurrentUser(): Boolean {
        return userId == meUserBean.uuid
    }

    fun loadUser() {
        viewModelScope.launch {
            try {
                // A NullPointerException here is rethrown and caught below; other failures are
                // reported and end the load.
                val meResult = userMeRepository.loadMatch(false)
                meUserBean = meResult.getOrElse { e ->
                    if (e is NullPointerException) throw e
                    handleError(meResult)
                    return@launch
                }
                // Without a user id the profile shown is the current user's own
                if (userId.isNullOrEmpty()) {
                    userId = meUserBean.uuid
                    userLiveData.setValue(meUserBean)
                } else {
                    userId?.let { id ->
                        val user = userPublicRepository.getUser(id, false)
                        user.getOrNull()?.let {
                            userLiveData.setValue(it)
                        }
                    }
                }
                // The second load passes true. On the current-user path any error is reported. For
                // another user, NotFoundException shows a specific message, and other errors are
                // reported only if nothing has been shown yet.
                userId?.let { id ->
                    if (isCurrentUser()) {
                        val result = userMeRepository.loadMatch(true)
                        result.onSuccess { userBean ->
                            userLiveData.setValue(userBean)
                        }
                        if (result.exceptionOrNull() != null) {
                            handleError(result)
                        }
                    } else {
                        val result = userPublicRepository.getUser(
                            id,
                            true
                        )
                        result.onSuccess { userBean ->
                            userLiveData.setValue(userBean)
                        }
                        result.exceptionOrNull()?.let { throwable ->
                            if (throwable is NotFoundException) {
                                errorMessage.setValue(R.string.not_found_this_user)
                            } else {
                                // If the first load already published a user, that value stays on
                                // screen instead of an error.
                                if (userLiveData.value == null) {
                                    handleError(result)
                                }
                            }
                        }
                    }
                }
            } catch (e: NullPointerException) {
                hasError.setValue(true)
            }
        }
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(userId: String?): PublicProfileViewModel
    }

    companion object {
        /**
         * Builds a ViewModelProvider.Factory that ignores modelClass and always creates a
         * PublicProfileViewModel for the given userId. The unchecked cast is valid only when that
         * class is the one requested.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            userId: String?
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(userId) as T
                }
            }
        }
    }
}
