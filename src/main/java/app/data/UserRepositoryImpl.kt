/*
 * Implements UserRepository by pairing ApiManager calls with DAO helpers run against the
 * DatabaseManager, plus the session user id and one remote config value. Network methods switch to
 * Dispatchers.IO and return the API's Result. After a successful fetch, getUser and syncUsers
 * delete the cached rows for the returned uuids before inserting the fresh ones.
 */
package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.addToBlacklist
import app.api.getAggregatedUsers
import app.api.getUserPartnerList
import app.api.getUserPhone
import app.api.getUserPublic
import app.database.AddressHistoryRepository
import app.database.ContactDao
import app.database.DatabaseManager
import app.database.ProfileDao
import app.database.ProfileDbHelper
import app.database.UserDao
import app.user.PublicUser
import app.common.PagedList
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepositoryImpl(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
    private val sessionStore: SessionStore,
    private val remoteConfigStore: RemoteConfigStore,
) : UserRepository {

    /**
     * Only a stored profile with a non-empty uuid leads to a remote refresh of that user, while a
     * missing profile yields success(null) rather than a failure.
     */
    override suspend fun getCurrentUser(): Result<PublicUser?> {
        val uuid = sessionStore.userId
        val profile = with(ProfileDbHelper) { dbManager.getProfile(uuid) }
        val userId = profile?.uuid
        return if (!userId.isNullOrEmpty()) {
            getUser(userId, fetchRemote = true)
        } else
            Result.success(null)
    }

    override suspend fun fetchUserDetails(userId: String): Result<String> = withContext(Dispatchers.IO) {
        apiManager.getUserPhone(userId)
        }

    override suspend fun deleteUser(userId: String): Result<Boolean> = withContext(Dispatchers.IO) {
        val data = Bundle()
        data.putString("user_uuid", userId)

        val result = apiManager.addToBlacklist(data)

        // Local address history, contacts and profile rows are removed whatever the blacklist call
        // returned, and its Result is only handed back at the end.
        with(AddressHistoryRepository) { dbManager.findByUserId(data.getString("user_uuid")) }.forEach {
            with(AddressHistoryRepository) { dbManager.deleteById(it.id) }
        }

        ContactDao.deleteByUserId(dbManager, data.getString("user_uuid"))
        with(ProfileDao) { dbManager.deleteByUserId(data.getString("user_uuid")) }
        with(ProfileDbHelper) { dbManager.deleteByUserId(data.getString("user_uuid")) }

        result
    }

    override fun getUserByRoomId(roomId: String): PublicUser? = with(UserDao) { dbManager.getByRoomId(roomId) }

    override fun isCustomerCare(user: PublicUser?): Boolean {
        val customerUuid = remoteConfigStore.getString("customer_care_user_id")
        return customerUuid == user?.uuid
    }

    override suspend fun fetchProfile(bundle: Bundle): Result<PagedList<PublicUser>> = withContext(Dispatchers.IO) {
        apiManager.getUserPartnerList(bundle)
    }

    override suspend fun getUser(userId: String, fetchRemote: Boolean): Result<PublicUser?> = withContext(Dispatchers.IO) {
        // On the local path a missing row becomes a failure carrying NullPointerException, so a
        // success here always holds a user.
        if (!fetchRemote)
            with(UserDao) { dbManager.getByUserId(userId) }?.let { Result.success(it) }
                ?: return@withContext Result.failure(NullPointerException())
        else {
            val result = apiManager.getUserPublic(userId)

            // Replace the cached copy with the fetched user
            if (result.isSuccess) {
                val user = result.getOrThrow()
                // Deleting before inserting leaves the freshly fetched user as the stored row for
                // that uuid.
                with(UserDao) { dbManager.deleteByUserId(user.uuid) }
                with(UserDao) { dbManager.insert(user) }
            }

            result
        }
    }

    override suspend fun syncUsers(userIds: List<String>) = withContext(Dispatchers.IO) {
        // An empty list sends no request and leaves the cache untouched.
        if (userIds.isEmpty()) return@withContext

        val data = Bundle().apply {
            // Ids go out as one comma-joined string, so [a, b] becomes "a,b".
            putString("users", userIds.joinToString(","))
        }

        val result = apiManager.getAggregatedUsers(data)

        if (result.isSuccess) {
            val list = result.getOrThrow()

            val uuidList = list.map { it.uuid }.toList()

            // Only uuids present in the response are replaced, and requested ids absent from it
            // keep their old rows.
            with(UserDao) { dbManager.deleteByUserIds(uuidList) }
            with(UserDao) { dbManager.insertAll(list) }
        }
    }
}
