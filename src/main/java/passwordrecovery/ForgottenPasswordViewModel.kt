package passwordrecovery

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.data.AccountRepository
import app.date.RecaptchaManager
import app.date.SingleLiveEvent
import base.BaseViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Asks the server to mail a password reset link to the address typed in.
 */
class ForgottenPasswordViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val recaptchaUtils: RecaptchaManager
) : BaseViewModel() {

    /** Fires when a request leaves, so the screen can close the keyboard. */
    val debugConfigEvent = SingleLiveEvent<Unit>()

    fun sendPasswordReset(email: String) {
        debugConfigEvent.value = Unit
        viewModelScope.launch {
            setLoading(true)
            val bundle = Bundle()
            bundle.putString("email", email)
            recaptchaUtils.getRecaptchaToken("password_reset")?.let {
                bundle.putString("recaptcha", it)
            }
            // The address is kept as the contact once the mail is on its way.
            val result = accountRepository.completeVerification(email, bundle)
            setLoading(false)
            result.onSuccess { requestSuccess.value = true }.onFailure { handleError(it) }
        }
    }
}
