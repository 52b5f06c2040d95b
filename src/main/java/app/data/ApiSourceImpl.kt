package app.data

import app.api.ApiManager
import app.api.getSponsoredUsers
import app.api.getSponsoredUsersRewards
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiSourceImpl(
    private val apiManager: ApiManager
) : ApiSource {

    /**
     * Runs the API call on the Dispatchers.IO dispatcher, whatever context the caller is in.
     */
    override suspend fun fetchPrimaryItems() = withContext(Dispatchers.IO) {
        apiManager.getSponsoredUsers().map { ArrayList(it) }
    }

    override suspend fun fetchSecondaryItems() = withContext(Dispatchers.IO) {
        apiManager.getSponsoredUsersRewards().map { ArrayList(it) }
    }
}
