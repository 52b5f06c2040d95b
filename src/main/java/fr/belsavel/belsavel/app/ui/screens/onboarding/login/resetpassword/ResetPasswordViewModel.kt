/*
 * Sends a new password together with the reset code for the account named by userName, and reports
 * the outcome through one-shot events the screen observes. requestPasswordReset checks both
 * inputs, then calls AccountRepository.updateAccount in viewModelScope with the loading flag
 * raised around it. provideFactory and AssistedFactory supply the two strings that Dagger cannot
 * inject.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.AccountRepository
import app.date.SingleLiveEvent
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import security.OtpSession

/**
 * Sets a new password with the reset code the user received for the account [userName]. Once it
 * is set, the user signs in again with it.
 */
class ResetPasswordViewModel @AssistedInject constructor(
    private val accountRepository: AccountRepository,
    @Assisted("userName") val userName: String?,
    @Assisted("resetCode") val resetCode: String?
) : BaseViewModel() {

    private val keyboardEvent = SingleLiveEvent<Unit>()
    private val successEvent = SingleLiveEvent<Unit>()
    private val errorEvent = SingleLiveEvent<Unit>()
    private val resetResultEvent = SingleLiveEvent<OtpSession?>()

    fun keyboardEvents(): LiveData<Unit> = keyboardEvent

    fun successEvents(): LiveData<Unit> = successEvent

    /** The server refused the new password or the code. */
    fun errorEvents(): LiveData<Unit> = errorEvent

    /** The security wall session to go on with; null sends the user to the login screen. */
    fun resetResultEvents(): LiveData<OtpSession?> = resetResultEvent

    fun requestPasswordReset(newPassword: String) {
        // Fired on every call, before any check, so it also fires for a rejected input.
        keyboardEvent.value = Unit
        val userId = userName
        // An empty value counts as missing: a userName of "" raises errorEvent and no request is
        // made.
        if (userId.isNullOrEmpty() || resetCode.isNullOrEmpty()) {
            errorEvent.value = Unit
            return
        }
        viewModelScope.launch {
            setLoading(true)
            val bundle = Bundle().apply {
                putString("password", newPassword)
                putString("reset_code", resetCode)
            }
            // The password goes both as an argument and in the bundle under "password", next to
            // "reset_code".
            val result = accountRepository.updateAccount(userId, newPassword, bundle)
            // Loading is cleared before the events fire, on success and on failure alike.
            setLoading(false)
            result
                .onSuccess {
                    successEvent.value = Unit
                    resetResultEvent.value = null
                }
                .onFailure { errorEvent.value = Unit }
        }
    }

    companion object {
        fun provideFactory(assistedFactory: AssistedFactory, userName: String?, resetCode: String?): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(userName, resetCode) as T
                }
            }
        }
    }

    /**
     * Both assisted parameters are String?, so the "userName" and "resetCode" identifiers keep
     * Dagger from mixing them up; they must match the constructor's.
     */
    @dagger.assisted.AssistedFactory
    fun interface AssistedFactory {
        fun create(@Assisted("userName") userName: String?, @Assisted("resetCode") resetCode: String?): ResetPasswordViewModel
    }
}
