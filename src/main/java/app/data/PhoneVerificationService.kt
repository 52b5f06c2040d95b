/*
 * Declares one suspending phone-number check that reports its outcome as a Result.
 */
package app.data

interface PhoneVerificationService {

    suspend fun verifyPhoneNumber(
        verificationCode: String,
        phoneNumber: String,
        isResend: Boolean
    ): Result<Boolean>
}
