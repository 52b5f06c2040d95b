/*
 * Validates a signup phone number and requests a one-time-password session for it, with the
 * backend chosen by whether an AccountBean was supplied. With a bean, registration and resend go
 * through AccountRepository using the bean's token. Without one, they go through LocalStore's
 * getRouteById and getLastRoute. Both paths toggle loading and pass their Result to
 * onResultReceived, which emits the OtpSession or hands failures to handleError. The bean is
 * supplied through an assisted factory wrapped in a ViewModelProvider.Factory.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import bean.AccountBean
import com.google.i18n.phonenumbers.NumberParseException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fr.belsavel.belsavel.R
import kotlinx.coroutines.launch
import app.data.AccountRepository
import app.data.LocalStore
import security.OtpSession
import app.date.Logger
import app.date.PhoneNumberUtils
import app.date.SingleLiveEvent
import base.BaseViewModel

class SignupPhoneViewModel @AssistedInject constructor(
    private val accountRepository: AccountRepository,
    private val userMeRepository: LocalStore,
    @Assisted val requestBean: AccountBean?
) : BaseViewModel() {
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(requestBean: AccountBean?): SignupPhoneViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            requestBean: AccountBean?
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked: every requested class gets a SignupPhoneViewModel, so this
            // factory must be used only for that class.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(requestBean) as T
            }
        }
    }

    val resultLiveData = SingleLiveEvent<OtpSession>()

    /**
     * Loading is cleared first so it ends on success and on failure alike. A successful Result
     * carries no exception, so only one of the two branches runs.
     */
    private fun onResultReceived(result: Result<OtpSession>) {
        setLoading(false)

        if (result.isSuccess) {
            resultLiveData.setValue(result.getOrThrow())
        }
        result.exceptionOrNull()?.let {
            handleError(result)
        }
    }

    private fun registerPhone(e164PhoneNumber: String) {
        viewModelScope.launch {
            setLoading(true)
            val result: Result<OtpSession> = if (requestBean != null) {
                accountRepository.registerPhoneNumber(e164PhoneNumber, requestBean.token)
            } else userMeRepository.getRouteById(e164PhoneNumber)

            onResultReceived(result)
        }
    }

    fun resendVerificationCode(e164PhoneNumber: String) {
        viewModelScope.launch {
            setLoading(true)
            val result: Result<OtpSession> = if (requestBean != null) {
                accountRepository.resendVerificationCode(e164PhoneNumber, requestBean.token)
            } else userMeRepository.getLastRoute()

            onResultReceived(result)
        }
    }

    fun submitPhoneNumber(phoneCountryCode: String, phoneNumber: String) {
        try {
            // Checks run in order and stop at the first failure: empty, then invalid, then
            // unsupported country. For example, an empty input shows only the empty-number error.
            when {
                phoneNumber.isEmpty() -> showErrorMessage(R.string.register_phone_empty_error)
                !PhoneNumberUtils.isValidNumber(phoneCountryCode, phoneNumber) ->
                    showErrorMessage(R.string.register_phone_invalid_error)
                !PhoneNumberUtils.isSupportedCountry(phoneCountryCode, phoneNumber) ->
                    showErrorMessage(R.string.register_phone_not_france_error)
                else -> {
                    try {
                        registerPhone(PhoneNumberUtils.formatToE164(phoneCountryCode, phoneNumber))
                    } catch (e: NumberParseException) {
                        Logger.error("Belsavel", "format phone number to E164", e)
                        showErrorMessage(R.string.register_phone_invalid_error)
                    }
                }
            }
        } catch (e: NumberParseException) {
            showErrorMessage(R.string.register_phone_invalid_error)
        }
    }
}
