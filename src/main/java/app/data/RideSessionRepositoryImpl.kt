/*
 * Runs each partner call on the IO dispatcher, calling the API first and changing the local
 * database only after a successful result. Stored user rows are deleted and then saved again, and
 * only the non-onboarding path of loadOnboardingRide also clears rides and address history and
 * resyncs.
 */
package app.data

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.CompanyInfo
import app.api.ApiManager
import app.api.deleteUserPartner
import app.api.postUserPartner
import app.api.updateUserPartner
import app.database.AddressHistoryRepository
import app.database.ContactDao
import app.database.DatabaseManager
import app.database.RideTable
import app.database.UserTable

class RideSessionRepositoryImpl(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
    private val userMeRepository: LocalStore,
    private val rideRepository: RideSyncGateway,
    private val matchRepository: MatchRepository,
) : RideSessionRepository {

    override suspend fun loadOnboardingRide(
        bundle: Bundle,
        fromOnboarding: Boolean,
    ): Result<CompanyInfo> {
        // The onboarding marker is written into the caller's own bundle before the request, so the
        // bundle passed in is changed.
        if (fromOnboarding) bundle.putString("source", "onboarding")
        return withContext(Dispatchers.IO) {
            val result = apiManager.postUserPartner(bundle)
            // A failed result is returned unchanged and nothing local is touched.
            if (result.isFailure) return@withContext result
            val company = result.getOrThrow()
            // The row keyed by the returned uuid is removed before saving, and a failed loadMatch
            // passes null to saveUser.
            with(UserTable) { dbManager.deleteUser(company.uuid) }
            with(UserTable) { dbManager.saveUser(userMeRepository.loadMatch(false).getOrNull(), company) }
            // Onboarding stops here, leaving the ride and address tables as they were.
            if (fromOnboarding) return@withContext result
            with(RideTable) { dbManager.deleteAll() }
            with(AddressHistoryRepository) { dbManager.deleteAll() }
            // Clearing comes before the syncs, so they start from empty ride and address tables.
            rideRepository.syncAllRides()
            matchRepository.loadMatches()
            result
        }
    }

    override suspend fun loadRideById(
        bundle: Bundle,
        id: String,
    ): Result<CompanyInfo> =
        withContext(Dispatchers.IO) {
            val result = apiManager.updateUserPartner(bundle, id)
            if (result.isSuccess) {
                with(UserTable) { dbManager.deleteUser(id) }
                with(UserTable) { dbManager.saveUser(userMeRepository.loadMatch(false).getOrNull(), result.getOrThrow()) }
            }
            result
        }

    override suspend fun clearPendingRide(userId: String, contactId: String?): Result<Boolean> =
        withContext(Dispatchers.IO) {
            val result = apiManager.deleteUserPartner(userId)
            if (result.isSuccess) {
                with(UserTable) { dbManager.deleteUser(userId) }
                // A null contactId skips the contact delete, but the user row is still removed.
                if (contactId != null) ContactDao.deleteContact(dbManager, contactId)
            }
            result
        }
}
