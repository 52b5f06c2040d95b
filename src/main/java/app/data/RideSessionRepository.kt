package app.data

import model.CompanyInfo
import android.os.Bundle

/**
 * Every call returns the API result as is; local rows change only when it succeeds.
 */
interface RideSessionRepository {
    // Sends the partner data. On success the partner row is stored; unless called
    // from onboarding, local ride and address history are cleared and rides and
    // matches are synced again.
    suspend fun loadOnboardingRide(bundle: Bundle, fromOnboarding: Boolean): Result<CompanyInfo>
    // Updates the partner with the given id. On success the updated row is stored.
    suspend fun loadRideById(bundle: Bundle, id: String): Result<CompanyInfo>
    // Removes the partner. On success its local row and, if given, the contact are deleted.
    suspend fun clearPendingRide(userId: String, contactId: String?): Result<Boolean>
}
