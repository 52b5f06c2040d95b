package app.data

import app.api.ApiManager
import app.api.getSponsoredUsers
import app.api.getSponsoredUsersRewards
import app.util.AppDispatchers
import kotlinx.coroutines.withContext

class ApiSourceImpl(
    private val apiManager: ApiManager
) : ApiSource {

    /**
     * Runs the API call on the AppDispatchers.io() dispatcher, whatever context the caller is in.
     */
    override suspend fun fetchPrimaryItems() = withContext(AppDispatchers.io()) {
        apiManager.getSponsoredUsers()
    }

    override suspend fun fetchSecondaryItems() = withContext(AppDispatchers.io()) {
        apiManager.getSponsoredUsersRewards()
    }
}
