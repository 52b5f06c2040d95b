/*
 * Defines user operations for lookup, deletion, partner paging and bulk cache sync, most of them
 * suspending and returning Result. It adds fillPassenger, which reads the user only from local
 * storage because it passes fetchRemote = false.
 */
package app.data

import android.os.Bundle
import app.user.PublicUser
import app.common.PagedList
import match.MatchBean

interface UserRepository {
    suspend fun getCurrentUser(): Result<PublicUser?>

    suspend fun fetchUserDetails(userId: String): Result<String>

    suspend fun deleteUser(userId: String): Result<Boolean>

    fun getUserByRoomId(roomId: String): PublicUser?

    fun isCustomerCare(user: PublicUser?): Boolean

    suspend fun fetchProfile(bundle: Bundle): Result<PagedList<PublicUser>>

    suspend fun getUser(userId: String, fetchRemote: Boolean): Result<PublicUser?>

    suspend fun syncUsers(userIds: List<String>)
}

/** Sets the match's passenger (the other carpooler) to the stored user that it is with. */
suspend fun UserRepository.fillPassenger(match: MatchBean) {
    // Does nothing when matchWithUuid is null, and leaves passenger unchanged when the lookup
    // fails.
    match.matchWithUuid?.let { userId -> getUser(userId, false).onSuccess { match.passenger = it } }
}
