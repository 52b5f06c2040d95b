/*
 * Checks sign-up input, creates an account through the repository with an optional reCAPTCHA
 * token, and publishes outcomes through one-shot live events and the base error state. signUp runs
 * synchronous checks in a fixed order and calls registerAccount only when all of them pass.
 * registerAccount then launches a coroutine. That coroutine and updateConsent both pass repository
 * results to handleResult, which clears the loading flag set before the call and sends known
 * exceptions to their own events.
 */
package signup

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.data.AccountRepository
import app.date.PhoneNumberUtils
import app.date.RecaptchaManager
import app.date.SingleLiveEvent
import base.BaseViewModel
import com.google.i18n.phonenumbers.NumberParseException
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.ForbiddenDomainException
import fr.belsavel.belsavel.app.exceptions.TooManyAttemptsException
import kotlinx.coroutines.launch
import bean.AccountBean

class SignUpViewModel(
    private val accountRepository: AccountRepository,
    private val recaptchaUtils: RecaptchaManager
) : BaseViewModel() {

    val domainErrorLiveData = SingleLiveEvent<String>()
    val invalidPhoneLiveData = SingleLiveEvent<Boolean>()
    val tooManyAttemptsLiveData = SingleLiveEvent<Boolean>()
    val signUpResultLiveData = SingleLiveEvent<AccountBean>()

    /**
     * Both branches clear loading. ForbiddenDomainException publishes its domain,
     * TooManyAttemptsException raises its flag, and any other failure passes the whole Result to
     * the base handleError.
     */
    private fun handleResult(result: Result<AccountBean>) {
        result
            .onSuccess {
                setLoading(false)
                signUpResultLiveData.value = it
            }
            .onFailure { throwable ->
                setLoading(false)
                when (throwable) {
                    is ForbiddenDomainException -> domainErrorLiveData.value = throwable.domain
                    is TooManyAttemptsException -> tooManyAttemptsLiveData.value = true
                    else -> handleError(result)
                }
            }
    }

    private fun registerAccount(
        firstName: String?,
        lastName: String?,
        password: String?,
        email: String?,
        pref_notifications_marketing: Boolean
    ) {
        this.viewModelScope.launch {
            setLoading(true)
            // Bundle keys are the field names the repository receives. Nullable arguments are
            // stored as-is, though signUp only gets here with non-blank values.
            val parameters = Bundle().apply {
                putString("first_name", firstName)
                putString("last_name", lastName)
                putString("password", password)
                putString("email", email)
                putBoolean("pref_notifications_marketing", pref_notifications_marketing)
            }
            val action = RecaptchaManager.signUpAction()
            val recaptchaToken = recaptchaUtils.getRecaptchaToken(action)
            // The token is added only when non-null, so the request still goes out without a
            // recaptcha entry if none is obtained.
            recaptchaToken?.let { parameters.putString("recaptcha", it) }
            handleResult(accountRepository.createAccount(parameters))
        }
    }

    fun signUp(
        firstName: String?,
        lastName: String?,
        password: String?,
        mobile: String?,
        pref_notifications_marketing: Boolean
    ) {
        try {
            when {
                // Only the first failing check is reported. For example, a blank last name with an
                // invalid password shows only the missing-username message.
                firstName.isNullOrBlank() || lastName.isNullOrBlank() || password.isNullOrBlank() || mobile.isNullOrBlank() -> {
                    errorMessage.value = R.string.toast_missing_username
                }

                !PhoneNumberUtils.isValidName(firstName) || !PhoneNumberUtils.isValidName(lastName) -> {
                    errorMessage.value = R.string.toast_invalid_username
                }

                !PhoneNumberUtils.isValidPassword(password) -> {
                    errorMessage.value = R.string.toast_invalid_password
                }

                !PhoneNumberUtils.isValidEmail(mobile) -> {
                    invalidPhoneLiveData.value = true
                }

                else -> {
                    registerAccount(firstName, lastName, password, mobile, pref_notifications_marketing)
                }
            }
        } catch (e: NumberParseException) {
            errorMessage.value = R.string.toast_invalid_mobile_number
        }
    }

    fun updateConsent(
        optin: Boolean,
        allowLifeInsurance: Boolean
    ) {

        // A successful consent update also goes through handleResult, so the returned account is
        // posted to signUpResultLiveData like a new sign-up.
        this.viewModelScope.launch {
            setLoading(true)
            handleResult(accountRepository.updateConsent(optin, allowLifeInsurance))
        }
    }
}
