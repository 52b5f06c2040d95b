package app.database2

import android.content.Context
import android.content.Intent
import analytics.AnalyticsManager
import app.api.ApiManager
import app.data.AccountRepository
import app.data.MatchRepository
import app.date.Logger
import app.remoteconfig.CacheStore
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Ends the session when the server no longer accepts it (401 on a ping, a push or a refresh):
 * the local data and session are cleared and the app goes back to its start screen. A rebuild of
 * the local data that the server refused is left pending.
 */
class LogoutInteractor(
    private val context: Context,
    private val apiManager: ApiManager,
    matchRepository: MatchRepository,
    private val accountRepository: AccountRepository,
    private val analyticsManager: AnalyticsManager,
    private val sessionStore: SessionStore,
    private val settingsStore: SettingsStore,
    cacheStore: CacheStore
) {
    private companion object {
        /** Shared by every instance, as each injection gets its own LogoutInteractor. */
        val logoutMutex = Mutex()
    }

    /**
     * A rebuild step that the server refused (401, 404; [source] names it): the cached data stays
     * stale, so the rebuild is marked pending (the needs-refresh flag, which the next reactivation
     * clears). The session is ended only when the server no longer accepts it, as a ping tells.
     */
    suspend fun markRebuildPending(source: String) {
        if (!sessionStore.hasSession()) return
        sessionStore.setNeedsRefresh(true)
        val ping = withContext(Dispatchers.IO) { apiManager.ping(null) }
        if (ping.exceptionOrNull() is UnauthorizedException) logout(source)
    }

    /** [source] names what found the session ended, for tracking. */
    suspend fun logout(source: String) {
        logoutMutex.withLock {
            // Several 401s can arrive together; only the first one finds a session to end.
            if (!sessionStore.hasSession()) return
            Logger.warn("Belsavel", "LogoutInteractor.logout $source")

            withContext(Dispatchers.IO) {
                accountRepository.clearDatabase()
                sessionStore.clearSession()
                settingsStore.clearSessionToken()
            }
            withContext(Dispatchers.Main) {
                analyticsManager.trackActionEvent("logout", JSONObject().put("source", source))
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { intent ->
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(intent)
                }
            }
        }
    }
}
