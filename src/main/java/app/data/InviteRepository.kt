package app.data

import app.api.ApiManager
import app.api.getInviteLink
import app.api.postInvite
import app.api.postMatchInvite
import app.database.AddressHistoryRepository
import app.database.DatabaseManager
import app.database.MatchInviteDao
import app.invite.MatchInvite
import fr.belsavel.belsavel.app.exceptions.MatchConflictException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Invitations: the sponsorship link, invites to join, and match invites sent to contacts. */
class InviteRepository(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
) {
    suspend fun getInviteLink(): Result<InviteLink> = withContext(Dispatchers.IO) {
        apiManager.getInviteLink()
    }

    suspend fun postInvite(json: JSONObject): Result<Boolean> = withContext(Dispatchers.IO) {
        apiManager.postInvite(json)
    }

    /** Sends a match invite; the created invite is stored in match_invite_table. */
    suspend fun postMatchInvite(json: JSONObject): Result<MatchInvite> = withContext(Dispatchers.IO) {
        apiManager.postMatchInvite(json).onSuccess { with(MatchInviteDao) { dbManager.insert(it) } }
            .onFailure { error ->
                // A conflict names its match; the stored copy is attached so the screen can name
                // the other user.
                if (error is MatchConflictException) {
                    AddressHistoryRepository.getMatches(dbManager, error.matchId).firstOrNull()?.let { error.attachMatch(it) }
                }
            }
    }
}
