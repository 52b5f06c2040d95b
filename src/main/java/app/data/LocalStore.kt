/*
 * Groups suspend operations over profile, route, ride, cache and file data. Most give their
 * outcome as a Result, so callers check success instead of catching exceptions. loadRides,
 * findRide and getAllRides return plain values, and awaitWrite returns nothing. Several writers
 * take a nullable Bundle as input.
 */
package app.data

import android.os.Bundle
import java.io.File
import profile.UserProfile
import model.BillingAddress
import model.Challenge
import beans.GoalBean
import security.OtpSession

/** Abstraction over local profile / caching data access. */
interface LocalStore {
    suspend fun loadMatch(online: Boolean): Result<UserProfile>
    suspend fun loadLastMatch(): Result<UserProfile>
    suspend fun commitPending(): Result<Unit>
    /**
     * data may be null here, as in the other Bundle-taking methods.
     */
    suspend fun updateStatus(status: UserProfile.VerificationType, data: Bundle?): Result<Unit>
    suspend fun flushCache(): Result<Unit>
    suspend fun storeMatch(data: Bundle?): Result<UserProfile>
    suspend fun getRouteByKey(route: String): Result<OtpSession>
    suspend fun removeRide(data: Bundle?): Result<Boolean>
    suspend fun getCurrentUser(): Result<BillingAddress>
    suspend fun isEmpty(): Result<Boolean>
    suspend fun isReady(): Result<Boolean>
    suspend fun hasCachedMatch(): Result<Boolean>
    suspend fun readFile(file: File): Result<String>
    suspend fun saveFiles(name: String, videos: Array<File>): Result<Boolean>
    suspend fun uploadFiles(name: String, videos: Array<File>): Result<Boolean>
    suspend fun getRouteById(route: String): Result<OtpSession>
    suspend fun getLastRoute(): Result<OtpSession>
    suspend fun insertRecord(data: Bundle?): Result<Unit>
    suspend fun getCacheDirectory(): Result<File>
    suspend fun updateMatch(data: Bundle?): Result<UserProfile>
    suspend fun saveMatch(data: Bundle?): Result<UserProfile>
    suspend fun deleteRoute(route: String): Result<Boolean>
    suspend fun saveRide(data: Bundle?): Result<Unit>
    suspend fun clearAll(): Result<Unit>
    suspend fun deleteAll(): Result<Unit>
    suspend fun isSyncPending(): Result<Boolean>
    /**
     * Unlike getRideList, the list comes back unwrapped, with no Result to carry a failure.
     */
    suspend fun loadRides(): ArrayList<GoalBean>
    /**
     * A missing ride is signalled by a null Challenge, not by a failed Result.
     */
    suspend fun findRide(rideId: String): Challenge?
    suspend fun getRideList(): Result<ArrayList<GoalBean>>
    suspend fun getAllRides(): ArrayList<Challenge>
    /**
     * Suspends with no return value, so the call's completion is its only signal.
     */
    suspend fun awaitWrite()
}
