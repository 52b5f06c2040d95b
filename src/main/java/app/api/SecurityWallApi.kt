package app.api

import android.os.Bundle
import analytics.ConnectionManager
import app.api.model.ApiResponse
import app.date.Logger
import profile.UserProfile
import security.OtpSession
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.ForbiddenException
import fr.belsavel.belsavel.app.exceptions.TooManyAttemptsException
import org.json.JSONException
import org.json.JSONObject

/** What the security wall tells about the code it sent: a message and where it went (masked). */
data class SecurityWallInfo(val message: String, val maskedTarget: String?)

// /auth/login/security-wall/<step>/, /auth/signup/security-wall/<step>/,
// /users/<id>/phone/security-wall/<step>/ for the phone of a signed-in user
private fun securityWallPath(credentials: OtpSession.Credentials, userId: String?, step: String) =
    if (credentials == OtpSession.Credentials.phone) "/users/$userId/phone/security-wall/$step/"
    else "/auth/${credentials.name}/security-wall/$step/"

// 400 with error 34 is too many attempts, 403 a code refused for good.
private fun securityWallError(response: ApiResponse): Throwable = when (response.code) {
    400 -> if (runCatching { JSONObject(response.body).optJSONObject("error")?.optInt("code") }.getOrNull() == 34) {
        TooManyAttemptsException()
    } else {
        ApiException()
    }
    403 -> ForbiddenException()
    else -> ApiException()
}

/** Sends the code again (form: otp_token); 200 gives {message, masked_target}. */
fun ApiClient.requestSecurityWall(
    credentials: OtpSession.Credentials,
    userId: String?,
    params: Bundle,
): Result<SecurityWallInfo> {
    val result = request(securityWallPath(credentials, userId, "request"), ConnectionManager.HttpMethod.POST, params)
    result.exceptionOrNull()?.let { return Result.failure(it) }
    val response = result.getOrThrow()
    if (response.code != 200) return Result.failure(securityWallError(response))
    return try {
        val body = JSONObject(response.body)
        Result.success(SecurityWallInfo(body.getString("message"), body.optString("masked_target").ifEmpty { null }))
    } catch (e: JSONException) {
        Logger.logException("Belsavel", "requestSecurityWall", e)
        Result.failure(ApiException())
    }
}

/** Opens the wall (form: otp_token, recaptcha?); 201 when the code was sent. */
fun ApiClient.submitSecurityWall(
    credentials: OtpSession.Credentials,
    userId: String?,
    params: Bundle,
): Result<Unit> {
    val result = request(securityWallPath(credentials, userId, "submit"), ConnectionManager.HttpMethod.POST, params)
    result.exceptionOrNull()?.let { return Result.failure(it) }
    val response = result.getOrThrow()
    return if (response.code == 201) Result.success(Unit) else Result.failure(securityWallError(response))
}

/** Checks the code (form: otp_code, otp_token, recaptcha?); 200 gives the signed-in user. */
fun ApiClient.verifySecurityWall(
    credentials: OtpSession.Credentials,
    userId: String?,
    params: Bundle,
): Result<UserProfile> {
    val result = request(securityWallPath(credentials, userId, "verify"), ConnectionManager.HttpMethod.POST, params)
    result.exceptionOrNull()?.let { return Result.failure(it) }
    val response = result.getOrThrow()
    if (response.code != 200) return Result.failure(securityWallError(response))
    return try {
        Result.success(parseUser(JSONObject(response.body), dateUtils))
    } catch (e: JSONException) {
        Logger.logException("Belsavel", "verifySecurityWall", e)
        Result.failure(ApiException())
    }
}
