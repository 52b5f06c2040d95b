package interactor

import android.os.Bundle
import app.api.ApiManager
import app.api.syncUser
import app.database.DatabaseManager
import app.database.LegalDocumentTable
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.LegalDocumentBean

/**
 * Asks the server what changed for the signed-in user (GET /user_sync/) and keeps the remote config
 * and the legal documents that come with it. The home list and the
 * app's return to the foreground run it; at most one sync per [SYNC_INTERVAL_MS] is required.
 */
class UserSyncInteractor(
    private val apiManager: ApiManager,
    private val sessionStore: SessionStore,
    private val settingsStore: SettingsStore,
    private val remoteConfigStore: RemoteConfigStore,
    private val databaseManager: DatabaseManager
) {
    private var lastSyncTime = 0L

    /** A sync needs a signed-in user. */
    fun isReady(): Boolean = sessionStore.isLoggedIn()

    fun isSyncRequired(): Boolean = System.currentTimeMillis() - lastSyncTime >= SYNC_INTERVAL_MS

    /** Returns true when the server reported changed rides, matches, messages or profile. */
    suspend fun syncUser(): Result<Boolean> = withContext(Dispatchers.IO) {
        apiManager.syncUser(Bundle()).map { syncData ->
            lastSyncTime = System.currentTimeMillis()
            settingsStore.setLastUserRefresh(lastSyncTime)
            // The remote config comes with the sync; RemoteConfigStore keeps it for the screens.
            syncData.remoteConfig?.let(remoteConfigStore::saveRemoteConfig)
            syncData.legalDocuments.forEach(::saveLegalDocument)
            syncData.rides.isNotEmpty() || syncData.matches.isNotEmpty() ||
                syncData.messages.isNotEmpty() || syncData.user != null || syncData.refreshChatRooms
        }
    }

    /**
     * A version newer than the stored ones is added (the acceptance check reads the latest); for a
     * version already stored, only the server's acceptance is added: one given on the device stays.
     */
    private fun saveLegalDocument(document: LegalDocumentBean) {
        val name = document.name ?: return
        val updateTime = document.updateTime ?: return
        with(LegalDocumentTable) {
            val stored = databaseManager.getLegalDocument(name)?.updateTime
            if (stored?.before(updateTime) != false) {
                databaseManager.insertLegalDocument(document)
            } else if (document.accepted && stored == updateTime) {
                databaseManager.setAcceptedLegalDocument(name, updateTime)
            }
        }
    }

    companion object {
        private const val SYNC_INTERVAL_MS = 5 * 60 * 1000L
    }
}
