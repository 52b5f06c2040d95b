/*
 * Declares suspend authentication steps: requesting an OTP for a phone number and country code,
 * checking whether a user exists, logging in through a TokenProvider with an optional remember-me
 * flag, and signing in again with a token.
 */
package app.data

import app.auth.LoginOutcome
import security.OtpSession
import app.auth.UserExistsResult
import app.belsavel.signin.TokenProvider

interface AuthService {

    suspend fun requestOtp(
        phoneNumber: String,
        countryCodeId: String
    ): Result<OtpSession>


    suspend fun checkUserExists(
        tokenProvider: TokenProvider,
        phoneNumber: String
    ): Result<UserExistsResult>

    suspend fun loginForExternalToken(
        tokenProvider: TokenProvider,
        phoneNumber: String,
        rememberMe: Boolean? = null
    ): Result<LoginOutcome>

    /** Signs in again with a stored session token and the new password. */
    suspend fun loginWithToken(token: String, password: String): Result<LoginOutcome>
}
