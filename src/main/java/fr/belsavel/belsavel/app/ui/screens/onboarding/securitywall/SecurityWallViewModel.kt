/*
 * Drives a security-wall screen that confirms the user with a one-time code tied to the injected
 * OtpSession. Each action builds a Bundle that carries the session's otp_token when there is one,
 * and submit and verifyCode also add a reCAPTCHA token. That Bundle goes to SecurityWallRepository
 * with the session credentials. Results reach the UI as one-shot events: the base class's
 * requestSuccess and errorMessage, or the dedicated events declared below. Screens obtain it
 * through provideFactory so the session can be passed in at runtime.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import security.OtpSession
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import events.SnackbarEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.ForbiddenException
import fr.belsavel.belsavel.app.exceptions.TooManyAttemptsException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import kotlinx.coroutines.launch
import app.data.LocalStore
import app.data.SecurityWallRepository
import app.date.EventBus
import app.date.RecaptchaManager
import app.date.SingleLiveEvent

class SecurityWallViewModel @AssistedInject constructor(
    private val securityWallRepository: SecurityWallRepository,
    private val userMeRepository: LocalStore,
    private val recaptchaUtils: RecaptchaManager,
    @Assisted val securityWallRequestBean: OtpSession
) : BaseViewModel() {
    /**
     * Each of these is set to true from a failure branch, chosen by the exception type of the
     * failed result.
     */
    val unauthorized = SingleLiveEvent<Boolean>()
    val forbidden = SingleLiveEvent<Boolean>()
    val tooManyAttempts = SingleLiveEvent<Boolean>()
    val maskedTarget = SingleLiveEvent<String?>()
    var verificationMode: String = "manual"
    /**
     * When true, verifyCode waits for userMeRepository.awaitWrite() before firing requestSuccess.
     */
    var needsUserRefresh: Boolean = false

    fun submit() {
        viewModelScope.launch {
            val bundle = Bundle()
            securityWallRequestBean.otpToken?.let {
                bundle.putString("otp_token", it)
            }
            recaptchaUtils.getRecaptchaToken("security_wall")?.let {
                bundle.putString("recaptcha", it)
            }
            // Only failures are acted on, and a successful submit emits no event here. Exception
            // types not mapped below go to handleError with the whole result.
            val result = securityWallRepository.submitSecurityWall(securityWallRequestBean.credentials, bundle)
            result.onFailure {
                when (it) {
                    is TooManyAttemptsException -> ({ tooManyAttempts.value = true })()
                    is UnauthorizedException -> ({ unauthorized.value = true })()
                    else -> handleError(result)
                }
            }
        }
    }

    fun verifyCode(code: String) {
        // Only length is checked before any request is built. "123" sets errorMessage and returns,
        // while "1234" or "ab12" goes on.
        if (code.length != 4) {
            errorMessage.value = R.string.remove_device_invalid_code
            return
        }
        viewModelScope.launch {
            setLoading(true)
            val bundle = Bundle()
            bundle.putString("otp_code", code)
            securityWallRequestBean.otpToken?.let {
                bundle.putString("otp_token", it)
            }
            recaptchaUtils.getRecaptchaToken("security_wall")?.let {
                bundle.putString("recaptcha", it)
            }
            val result = securityWallRepository.verifySecurityWall(securityWallRequestBean.credentials, bundle)
            result.onSuccess {
                if (needsUserRefresh) {
                    userMeRepository.awaitWrite()
                }
                setLoading(false)
                requestSuccess.value = true
            }.onFailure {
                setLoading(false)
                // Any failed verification puts the mode back to "manual", whatever the exception
                // was.
                verificationMode = "manual"
                when (it) {
                    is TooManyAttemptsException -> ({ tooManyAttempts.value = true })()
                    is ForbiddenException -> ({ forbidden.value = true })()
                    is UnauthorizedException -> ({ unauthorized.value = true })()
                    else -> handleError(result)
                }
            }
        }
    }

    fun resendCode() {
        viewModelScope.launch {
            val bundle = Bundle()
            securityWallRequestBean.otpToken?.let {
                bundle.putString("otp_token", it)
            }
            setLoading(true)
            // On success the server's message is posted as a snackbar on the global EventBus. A
            // failure posts nothing, and loading is cleared after the call either way.
            securityWallRepository.requestSecurityWall(securityWallRequestBean.credentials, bundle)
                .onSuccess { response ->
                    EventBus.getDefault().post(SnackbarEvent(response.message))
                }
            setLoading(false)
        }
    }

    fun loadMaskedTarget() {
        viewModelScope.launch {
            val bundle = Bundle()
            securityWallRequestBean.otpToken?.let {
                bundle.putString("otp_token", it)
            }
            setLoading(true)
            // This is the same request as resendCode, but the reply's maskedTarget, which may be
            // null, is published instead of a snackbar.
            securityWallRepository.requestSecurityWall(securityWallRequestBean.credentials, bundle)
                .onSuccess { response ->
                    maskedTarget.value = response.maskedTarget
                }
            setLoading(false)
        }
    }

    companion object {
        fun provideFactory(assistedFactory: AssistedFactory, securityWallRequestBean: OtpSession): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is ignored. Every call returns a SecurityWallViewModel built for
                    // this one session, cast unchecked to T.
                    return assistedFactory.create(securityWallRequestBean) as T
                }
            }
        }
    }

    @dagger.assisted.AssistedFactory
    fun interface AssistedFactory {
        /**
         * Dagger generates this. The session is the only constructor argument that does not come
         * from the graph.
         */
        fun create(securityWallRequestBean: OtpSession): SecurityWallViewModel
    }
}
