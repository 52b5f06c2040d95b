package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.getMatches
import app.api.sendMatchAction
import app.database.AddressHistoryRepository
import app.database.DatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import match.MatchBean

class MatchRepositoryImpl(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
    private val userRepository: UserRepository,
) : MatchRepository {
    companion object {
        // matches by match uuid, in server order; kept for the process, as the repository is
        // built anew for each user of it
        private val matches = LinkedHashMap<String?, MatchBean>()
        private var lastMatch: MatchBean? = null
    }

    override suspend fun save(match: MatchBean) {
        synchronized(matches) { matches[match.matchUuid] = match }
    }

    override suspend fun loadMatches(): Result<ArrayList<MatchBean>> = withContext(Dispatchers.IO) {
        apiManager.getMatches(null).map { list ->
            synchronized(matches) {
                // Matches gone from the server are dropped along with the others.
                matches.clear()
                list.forEach { matches[it.matchUuid] = it }
            }
            // The match screens and the hub read the matches from the local database: each is
            // replaced in place (a screen reading it meanwhile still finds it), the others dropped.
            with(AddressHistoryRepository) {
                val kept = list.map { it.matchUuid }.toSet()
                fetchAddresses(dbManager).filter { it.matchUuid !in kept }.forEach { dbManager.deleteById(it.matchUuid) }
                insertMatches(dbManager, list)
            }
            // The other users of the matches are refreshed, so their names and pictures are known.
            userRepository.syncUsers(list.mapNotNull { it.matchWithUuid }.distinct())
            ArrayList(list)
        }
    }

    override suspend fun matches(): List<MatchBean> = synchronized(matches) { matches.values.toList() }

    override fun getMatch(matchId: String?): MatchBean = synchronized(matches) { matches[matchId]!! }

    override fun currentMatch(): MatchBean? = lastMatch

    override suspend fun performAction(matchId: String?, action: MatchBean.MatchAction, params: Bundle?): Result<Any> =
        withContext(Dispatchers.IO) {
            apiManager.sendMatchAction(matchId, action, params).onSuccess { result ->
                val returned = (result as? List<*>)?.filterIsInstance<MatchBean>().orEmpty()
                returned.forEach { save(it) }
                lastMatch = returned.firstOrNull()
            }
        }
}
