/*
 * Drives contact verification and token-provider linking for the screen. Each public action
 * launches a coroutine in viewModelScope, wraps one repository call in
 * setLoading(true)/setLoading(false), and reads the returned Result. On success the profile is
 * reloaded through loadTokenProviders into tokenProviders, and the outcome is reported through
 * one-shot SingleLiveEvent fields. Failures are mapped to a specific event or message, or passed
 * to the inherited handleError.
 */
package app.contactvalidation

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.data.AccountRepository
import app.data.LocalStore
import app.date.Logger
import app.date.SingleLiveEvent
import profile.UserProfile
import app.belsavel.signin.TokenProvider as Provider
import app.belsavel.signin.TokenProvider
import fr.belsavel.belsavel.app.exceptions.BadRequestException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import kotlinx.coroutines.launch
import fr.belsavel.belsavel.R

class ValidateContactInfoViewModel(
    private val userMeRepository: LocalStore,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    private var pendingVerificationType: UserProfile.VerificationType? = null

    val phoneVerifiedEvent = SingleLiveEvent<Boolean>()
    val emailVerifiedEvent = SingleLiveEvent<Boolean>()
    /**
     * The Boolean is true when submitGrantToken linked the provider and false when
     * toggleTokenProvider changed it.
     */
    val tokenValidationEvent = SingleLiveEvent<Pair<Provider, Boolean>>()
    val conflictEvent = SingleLiveEvent<TokenProvider>()
    /**
     * Receives the UserProfile loaded by loadTokenProviders, which reruns after every successful
     * action here.
     */
    val tokenProviders = MutableLiveData<UserProfile>()
    val errorEvent = SingleLiveEvent<Boolean>()


    /**
     * With forceVerification true the request carries only the force flag, so code is ignored and
     * may be null; otherwise the code is sent as given.
     */
    fun sendVerificationCode(
        verificationType: UserProfile.VerificationType, code: String?, forceVerification: Boolean = false
    ) {
        pendingVerificationType = verificationType
        val params = Bundle()
        if (forceVerification) {
            params.putString("force_verification", "1")
        } else {
            params.putString("verification_code", code)
        }
        viewModelScope.launch {
            setLoading(true)
            val result = userMeRepository.updateStatus(verificationType, params)
            setLoading(false)

            if (result.isSuccess) {
                loadTokenProviders()
                // Only phone and email have a matching event; any other verification type still
                // reloads the profile but emits nothing.
                when (verificationType) {
                    UserProfile.VerificationType.phone -> phoneVerifiedEvent.value = true
                    UserProfile.VerificationType.email -> emailVerifiedEvent.value = true
                    else -> Unit
                }
            }
            // Checked independently of the success branch; exceptionOrNull is null on success, so
            // this path only acts on failures.
            when (val exception = result.exceptionOrNull()) {
                null -> Unit

                is BadRequestException -> {
                    // A rejected code shows the PIN error string rather than going through the
                    // generic handleError.
                    errorMessage.value = R.string.str_add_pin_error_message
                    Unit
                }

                else -> {
                    handleError(result)
                }
            }
        }
    }

    fun loadTokenProviders() {
        viewModelScope.launch {
            try {
                // getOrThrow turns a failed Result into an exception so the catch below can flag
                // it on hasError.
                tokenProviders.value = userMeRepository.loadMatch(false).getOrThrow()
            } catch (_: Exception) {
                hasError.value = true
            }
        }
    }

    /**
     * Example: a ConflictException sets errorEvent to true and then emits this provider on
     * conflictEvent, skipping handleError; any other failure sets errorEvent and calls
     * handleError, and success emits (provider, true) before reloading.
     */
    fun submitGrantToken(tokenProvider: TokenProvider, grantToken: String) {
        viewModelScope.launch {
            setLoading(true)

            val result = accountRepository.submitGrant(tokenProvider, grantToken)
            setLoading(false)

            if (result.isSuccess) {
                tokenValidationEvent.value = Pair(tokenProvider, true)
                loadTokenProviders()
            }

            val exception = result.exceptionOrNull()
            if (exception != null) {
                errorEvent.value = true
                when (exception) {
                    is ConflictException -> {
                        conflictEvent.value = tokenProvider
                    }

                    else -> {
                        handleError(result)
                    }
                }
            }
        }
    }

    fun toggleTokenProvider(tokenProvider: TokenProvider) {
        viewModelScope.launch {
            setLoading(true)
            val result = accountRepository.toggleProvider(tokenProvider)
            setLoading(false)

            if (result.isSuccess) {
                // False marks this as a toggle, letting observers tell it apart from a fresh
                // grant.
                tokenValidationEvent.value = Pair(tokenProvider, false)
                loadTokenProviders()
            }

            val exception = result.exceptionOrNull()
            if (exception != null) {
                handleError(result)
            }
        }
    }

    /**
     * Flushes the cached data and reloads the profile on success; a failure is only logged, with
     * no event or message sent to the UI.
     */
    fun forceValidationKyc() {
        viewModelScope.launch {
            setLoading(true)
            val result = userMeRepository.flushCache()
            setLoading(false)

            if (result.isSuccess) {
                loadTokenProviders()
            }

            val exception = result.exceptionOrNull()
            if (exception != null) {
                Logger.error("Ridewise", "ValidateContactInfoViewModel.forceValidationKYC", exception)
            }
        }
    }
}
