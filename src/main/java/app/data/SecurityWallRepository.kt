package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.SecurityWallInfo
import app.api.requestSecurityWall
import app.api.submitSecurityWall
import app.api.verifySecurityWall
import profile.UserProfile
import app.remoteconfig.SessionStore
import security.OtpSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The one-time-code wall that confirms a sign-in, a sign-up or a new phone number. */
class SecurityWallRepository(
    private val apiManager: ApiManager,
    private val sessionStore: SessionStore,
) {
    suspend fun submitSecurityWall(credentials: OtpSession.Credentials, bundle: Bundle): Result<Unit> =
        withContext(Dispatchers.IO) {
            apiManager.submitSecurityWall(credentials, sessionStore.userId, bundle)
        }

    suspend fun requestSecurityWall(credentials: OtpSession.Credentials, bundle: Bundle): Result<SecurityWallInfo> =
        withContext(Dispatchers.IO) {
            apiManager.requestSecurityWall(credentials, sessionStore.userId, bundle)
        }

    /** On success the signed-in user and the token that comes with it become the session's. */
    suspend fun verifySecurityWall(credentials: OtpSession.Credentials, bundle: Bundle): Result<UserProfile> =
        withContext(Dispatchers.IO) {
            apiManager.verifySecurityWall(credentials, sessionStore.userId, bundle)
                .onSuccess {
                    sessionStore.userId = it.uuid
                    it.token?.let(sessionStore::setToken)
                }
        }
}
