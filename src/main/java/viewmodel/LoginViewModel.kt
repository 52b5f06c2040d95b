package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.login
import app.date.RecaptchaManager
import app.date.SingleLiveEvent
import base.BaseViewModel
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import security.OtpSession
import javax.inject.Inject

/**
 * Logs in with an e-mail address and a password. A granted login is not a session yet: it opens
 * the security wall with the OtpSession the server returned.
 */
class LoginViewModel @Inject constructor(
    private val apiClient: ApiClient,
    private val recaptchaUtils: RecaptchaManager
) : BaseViewModel() {

    private val keyboardEvent = SingleLiveEvent<Unit>()
    private val errorEvent = SingleLiveEvent<Unit>()
    private val securityWallEvent = SingleLiveEvent<OtpSession>()

    fun keyboardEvents(): LiveData<Unit> = keyboardEvent

    /** Wrong e-mail address or password. */
    fun errorEvents(): LiveData<Unit> = errorEvent

    fun securityWallEvents(): LiveData<OtpSession> = securityWallEvent

    fun login(email: String, password: String) {
        keyboardEvent.value = Unit
        viewModelScope.launch {
            setLoading(true)
            val token = recaptchaUtils.getRecaptchaToken("login")
            val result = withContext(Dispatchers.IO) { apiClient.login(email, password, token) }
            setLoading(false)
            result
                .onSuccess { securityWallEvent.value = it }
                .onFailure {
                    // The server answers 401 to bad credentials; every other failure gets the
                    // base error message.
                    if (it is UnauthorizedException) errorEvent.value = Unit else handleError(it)
                }
        }
    }
}
