package analytics

import android.app.Activity
import android.content.Intent
import app.data.AccountRepositoryImpl2
import app.database.DatabaseManager
import app.date.DateUtils
import app.date.Logger
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore

/**
 * Routes the user away from the home screen when it cannot be shown: without a session, and with
 * no security wall or sign-up left to finish, the app goes back to its start screen.
 */
class RootingManager(
    dbManager: DatabaseManager,
    userMeRepository: AccountRepositoryImpl2,
    private val sessionStore: SessionStore,
    settingsStore: SettingsStore,
    dateUtils: DateUtils,
    analyticsManager: AnalyticsManager
) {
    /** Returns true when the activity was left for another screen. */
    fun redirectIfNeeded(activity: Activity): Boolean {
        if (sessionStore.isLoggedIn() || sessionStore.pendingRide() != null ||
            sessionStore.pendingSignupRequest() != null
        ) {
            return false
        }
        Logger.log("RideApp", "RootingManager.redirectIfNeeded no session, back to start")
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
        activity.finish()
        return true
    }
}
