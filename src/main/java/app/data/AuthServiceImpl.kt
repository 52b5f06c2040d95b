/*
 * Wraps the sign-in endpoints: phone OTP requests, lookups and logins with an external provider's
 * token, and password login with a session token. The login calls share saveSession, which writes
 * the returned user's token and id into SessionStore only after a success. A failed attempt
 * therefore leaves any earlier session in place.
 */
package app.data

import android.os.Bundle
import analytics.ConnectionManager.HttpMethod
import app.api.ApiManager
import app.api.checkUserForExternalToken
import app.api.linkAuthentication
import app.api.parseUser
import app.api.signupPhone
import app.auth.LoginOutcome
import app.auth.UserExistsResult
import app.belsavel.signin.TokenProvider
import app.date.RecaptchaManager
import app.remoteconfig.SessionStore
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import security.OtpSession

/**
 * Sign-in calls of AuthApiKt. Every call runs on Dispatchers.IO; a successful sign-in stores the
 * user's token and id in the session store.
 */
class AuthServiceImpl(
    private val apiManager: ApiManager,
    private val sessionStore: SessionStore,
    private val recaptchaManager: RecaptchaManager
) : AuthService {

    override suspend fun requestOtp(phoneNumber: String, countryCodeId: String): Result<OtpSession> {
        // The reCAPTCHA token for the signup action is fetched on the caller's dispatcher before
        // the switch to IO; only the signupPhone request runs there.
        val recaptcha = recaptchaManager.getRecaptchaToken("signup")
        return withContext(Dispatchers.IO) { apiManager.signupPhone(recaptcha, phoneNumber, countryCodeId) }
    }

    override suspend fun checkUserExists(tokenProvider: TokenProvider, phoneNumber: String): Result<UserExistsResult> =
        withContext(Dispatchers.IO) {
            // The phone number is put under the provider's tokenType as the key, so each provider
            // sends it under its own parameter name.
            val params = Bundle().apply { putString(tokenProvider.tokenType, phoneNumber) }
            apiManager.checkUserForExternalToken(tokenProvider, params)
        }

    override suspend fun loginForExternalToken(
        tokenProvider: TokenProvider,
        phoneNumber: String,
        rememberMe: Boolean?
    ): Result<LoginOutcome> = withContext(Dispatchers.IO) {
        // The session is written only after linkAuthentication succeeds; the outcome is returned
        // unchanged.
        apiManager.linkAuthentication(tokenProvider, phoneNumber, rememberMe).onSuccess { saveSession(it) }
    }

    override suspend fun loginWithToken(token: String, password: String): Result<LoginOutcome> =
        withContext(Dispatchers.IO) {
            val params = Bundle().apply {
                putString("session_token", token)
                putString("password", password)
            }
            // A failed request is returned as is; the status code is judged only once a response
            // arrives.
            val response = apiManager.request("/auth/login/", HttpMethod.POST, params, force = false)
                .getOrElse { return@withContext Result.failure(it) }
            when (response.code) {
                // 200 and 201 both sign in. The third LoginOutcome argument is true only for 201,
                // and reactivate_user falls back to false when absent. A malformed body becomes
                // ApiException carrying the JSON error's message, and no session is saved.
                200, 201 -> try {
                    val body = JSONObject(response.body)
                    val user = apiManager.parseUser(body, apiManager.dateUtils)
                    val outcome = LoginOutcome(user, body.optBoolean("reactivate_user", false), response.code == 201)
                    saveSession(outcome)
                    Result.success(outcome)
                } catch (error: JSONException) {
                    Result.failure(ApiException(error.message))
                }
                // 401 becomes UnauthorizedException; every other code becomes ApiException.
                401 -> Result.failure(UnauthorizedException())
                else -> Result.failure(ApiException())
            }
        }

    private fun saveSession(outcome: LoginOutcome) {
        // The token is written first, then the user id, both taken from the outcome's user.
        sessionStore.setToken(outcome.user.token)
        sessionStore.userId = outcome.user.uuid
    }
}
