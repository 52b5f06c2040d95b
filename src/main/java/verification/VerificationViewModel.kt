/*
 * Drives a verification step: checkVerificationStatus loads the user profile into userLiveData,
 * and sendVerificationCode sends a request chosen by verificationType, publishing the resulting
 * OtpSession to verificationResultLiveData or passing errors to handleError. The phone branch
 * reads its number from userLiveData, so the profile should be loaded before a phone code is sent.
 * setPartnerUuid supplies the optional partner id used for partner e-mail requests; setLoading and
 * hasError come from BaseViewModel.
 */
package verification

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.google.i18n.phonenumbers.NumberParseException
import app.data.LocalStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import security.OtpSession
import profile.UserProfile
import profile.UserProfile.VerificationType
import app.date.PhoneNumberUtils

class VerificationViewModel(
    private val userMeRepository: LocalStore
) : BaseViewModel() {

    private var partnerUuid: String? = null

    val userLiveData = MutableLiveData<UserProfile?>()
    val verificationResultLiveData = MutableLiveData<OtpSession?>()

    /**
     * Defaults to phone; set it before calling sendVerificationCode to pick another branch.
     */
    var verificationType: VerificationType = VerificationType.phone

    fun setPartnerUuid(partnerUuid: String?) {
        this.partnerUuid = partnerUuid
    }

    /**
     * Sends a verification request for the current [verificationType]:
     * - [VerificationType.phone]: uses the user's phone number, normalized when it can be parsed.
     * - [VerificationType.email]: requests an e-mail verification.
     * - [VerificationType.partner_email]: requests a partner e-mail verification, with [partnerUuid] when set.
     * Any other type fails with an error.
     */
    fun sendVerificationCode() {
        // The bundle is built for every type but passed on only in the partner e-mail branch,
        // through insertRecord.
        var parameters = Bundle()
        if (!partnerUuid.isNullOrEmpty()) {
            parameters.putString("user_partner_uuid", partnerUuid)
        }

        viewModelScope.launch {
            setLoading(true)
            val verificationResult: Result<OtpSession?> = when (verificationType) {
                VerificationType.phone -> {
                    // With no loaded profile the phone falls back to an empty string, and a number
                    // that PhoneNumberUtils cannot parse is sent as stored.
                    val phone = userLiveData.value?.phone ?: ""
                    var phoneNorm: String
                    try {
                        phoneNorm = PhoneNumberUtils.normalize(phone)
                    } catch (e: NumberParseException) {
                        phoneNorm = phone
                    }
                    userMeRepository.getRouteByKey(phoneNorm)
                }

                VerificationType.email -> {
                    // Both e-mail branches succeed with a null session, so observers of
                    // verificationResultLiveData see null after a successful e-mail request.
                    userMeRepository.clearAll().map { null }
                }

                VerificationType.partner_email -> {
                    userMeRepository.insertRecord(parameters).map { null }
                }

                else -> {
                    Result.failure(Exception("VERIFICATION TYPE not managed : ${verificationType.name}"))
                }
            }
            // setLoading(false) is called only on success.
            verificationResult.onSuccess { verificationSession ->
                setLoading(false)
                verificationResultLiveData.value = verificationSession
            }
            verificationResult.onFailure { error ->
                handleError(error)
            }
        }
    }


    fun checkVerificationStatus() {
        viewModelScope.launch {
            try {
                // Failures from getOrThrow are caught and reported through hasError;
                // cancellation propagates out of the coroutine.
                userLiveData.value = userMeRepository.loadMatch(false).getOrThrow()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // On failure userLiveData keeps its previous value.
                hasError.value = true
            }
        }
    }
}
