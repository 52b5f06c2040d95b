package emailrecovery

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.data.AccountRepository
import app.date.PhoneNumberUtils
import app.date.RecaptchaManager
import app.date.SingleLiveEvent
import base.BaseViewModel
import com.google.i18n.phonenumbers.NumberParseException
import fr.belsavel.belsavel.R
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Asks the server to send the account's e-mail address by SMS to the phone number typed in.
 */
class ForgottenEmailViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val recaptchaUtils: RecaptchaManager
) : BaseViewModel() {

    /** Fires when a request leaves, so the screen can close the keyboard. */
    val debugConfigEvent = SingleLiveEvent<Unit>()

    fun sendForgottenEmail(phoneNumber: String, countryCode: String) {
        debugConfigEvent.value = Unit
        // The number goes to the server in E.164; one that cannot be read is reported at once.
        val phoneE164 = try {
            PhoneNumberUtils.formatToE164(countryCode, phoneNumber)
        } catch (e: NumberParseException) {
            errorMessage.value = R.string.common_phone_invalide
            return
        }
        viewModelScope.launch {
            setLoading(true)
            val bundle = Bundle()
            bundle.putString("phone_number", phoneE164)
            recaptchaUtils.getRecaptchaToken("forgotten_email")?.let {
                bundle.putString("recaptcha", it)
            }
            val result = accountRepository.isAccountActive(bundle)
            setLoading(false)
            result.onSuccess { requestSuccess.value = true }.onFailure { handleError(it) }
        }
    }
}
