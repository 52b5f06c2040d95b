package app.data

import app.api.ApiManager
import app.api.getMatchInvites
import app.database.DatabaseManager
import app.database.MatchInviteDao
import app.invite.MatchInvite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The match invites the user sent, kept in match_invite_table. */
class MatchInvitesRepository(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
) {
    /** Fetches the match invites and replaces the stored ones. */
    suspend fun fetchInvites(): Result<List<MatchInvite>> = withContext(Dispatchers.IO) {
        apiManager.getMatchInvites().onSuccess { invites ->
            with(MatchInviteDao) {
                dbManager.deleteAll()
                dbManager.insertAll(invites)
            }
        }
    }
}
