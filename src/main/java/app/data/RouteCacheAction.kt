package app.data

import app.api.getUser
import app.database.ProfileDbHelper
import profile.UserProfile

/**
 * Loads the user profile from the API and stores it locally when [online],
 * otherwise reads it from the local database.
 */
internal suspend fun cacheRoute(online: Boolean, repo: AccountRepositoryImpl2): Result<UserProfile> {
    if (online) {
        val result = repo.apiClient.getUser()
        if (result.isSuccess) {
            val fetched = result.getOrThrow()
            // This user's old row is deleted first, so the insert does not add a second copy.
            with(ProfileDbHelper) { repo.localDatabase.deleteByUserId(fetched.uuid) }
            with(ProfileDbHelper) { repo.localDatabase.save(fetched) }
        }
        // The API result is returned even when it failed. The local copy is not tried as a
        // fallback.
        return result
    }
    val stored = with(ProfileDbHelper) { repo.localDatabase.getProfile(repo.sessionStore.userId) }
    // A missing stored profile is reported as a NullPointerException failure.
    return if (stored != null) Result.success(stored)
    else Result.failure(NullPointerException())
}
