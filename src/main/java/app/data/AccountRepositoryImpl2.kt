/*
 * Implements LocalStore for the signed-in user's account, keyed by the session's user id. Most
 * calls switch to Dispatchers.IO and forward to one ApiManager extension, returning its Result.
 * Profile writes store the profile the server returns; calls that change something on the server
 * (contact checks, the picture, the transit pass, the debug validations) then reload the profile
 * with loadMatch(true). Goals and challenges fetched from the server are copied into process-wide
 * lists, which the getters without a request read.
 */
package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.createPhoneSecurityWall
import app.api.deleteTransitPass
import app.api.deleteUser
import app.api.disconnect
import app.api.flushFreeCarpool
import app.api.getBillingAddress
import app.api.getChallenges
import app.api.getEmailVerificationCode
import app.api.getMobilityProof
import app.api.getPartnerEmailVerificationCode
import app.api.getUserGoals
import app.api.getUserStatsPicture
import app.api.putProfilePicture
import app.api.sendKyc
import app.api.sendTransitPass
import app.api.updateBillingAddress
import app.api.updateUser
import app.api.validateKyc
import app.api.validateTransitPass
import app.api.verifyContact
import app.database.DatabaseManager
import app.database.ProfileDbHelper
import app.date.ConnectivityUtils
import app.date.RecaptchaManager
import model.BillingAddress
import model.Challenge
import beans.GoalBean
import profile.UserProfile
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import security.OtpSession
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.NotFoundException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The current user's own account ("user me"): the profile is read from the server and kept in
 * the local profile table, and every change to it goes through the server first.
 */
class AccountRepositoryImpl2(
    val apiClient: ApiManager,
    val localDatabase: DatabaseManager,
    private val rideRepository: RideSyncGateway,
    private val matchRepository: MatchRepository,
    private val settingsStore: SettingsStore,
    val sessionStore: SessionStore,
    private val connectivityUtils: ConnectivityUtils,
    private val remoteConfigStore: RemoteConfigStore,
    private val recaptchaManager: RecaptchaManager,
) : LocalStore {
    /**
     * Both lists are shared by every instance and guarded by synchronizing on the list itself.
     * Readers always get a copy, so a caller never holds a list that is being cleared and
     * refilled.
     */
    companion object {
        // Goals and challenges of the signed-in user, kept for the process: the repository itself
        // is built anew for each user of it.
        private val goals = ArrayList<GoalBean>()
        private val challenges = ArrayList<Challenge>()
    }

    /**
     * Read from the session store on every use rather than captured once, so each call follows the
     * session's current user.
     */
    private val userId: String? get() = sessionStore.userId

    /**
     * Hands online and this repository to cacheRoute on Dispatchers.IO. The other methods reload
     * with true after a server change and read with false when the stored profile is enough.
     */
    override suspend fun loadMatch(online: Boolean): Result<UserProfile> = withContext(Dispatchers.IO) {
        cacheRoute(online, this@AccountRepositoryImpl2)
    }

    override suspend fun loadLastMatch(): Result<UserProfile> = loadMatch(false)

    /**
     * Checks only the local profile table for the session's user id. No request is made, and a
     * missing row gives success(false), not a failure.
     */
    override suspend fun hasCachedMatch(): Result<Boolean> = withContext(Dispatchers.IO) {
        Result.success(with(ProfileDbHelper) { localDatabase.getProfile(sessionStore.userId) } != null)
    }

    /**
     * When updateUser fails nothing is stored, so the local copy stays the one from before the
     * call. The delete uses the uuid of the returned profile, not userId.
     */
    override suspend fun saveMatch(data: Bundle?): Result<UserProfile> = withContext(Dispatchers.IO) {
        apiClient.updateUser(data, userId).onSuccess { profile ->
            // The returned profile replaces the stored copy.
            with(ProfileDbHelper) {
                localDatabase.deleteByUserId(profile.uuid)
                localDatabase.save(profile)
            }
        }
    }

    /**
     * Both aliases share saveMatch's store-on-success behaviour.
     */
    override suspend fun updateMatch(data: Bundle?): Result<UserProfile> = saveMatch(data)

    override suspend fun storeMatch(data: Bundle?): Result<UserProfile> = saveMatch(data)

    /**
     * A null bundle is sent as an empty one. onSuccess only runs the reload; the value returned is
     * still verifyContact's, whether or not the reload succeeds.
     */
    override suspend fun updateStatus(status: UserProfile.VerificationType, data: Bundle?): Result<Unit> =
        withContext(Dispatchers.IO) {
            // A verified contact changes the profile, so it is read again.
            apiClient.verifyContact(data ?: Bundle(), userId, status).onSuccess { loadMatch(true) }
        }

    /**
     * Uploads file as the profile picture. The returned string comes from putProfilePicture, and
     * the profile is reloaded only on success.
     */
    override suspend fun readFile(file: File): Result<String> = withContext(Dispatchers.IO) {
        apiClient.putProfilePicture(file).onSuccess { loadMatch(true) }
    }

    /** Starts the phone security wall for the phone already on the profile. */
    override suspend fun getRouteByKey(route: String): Result<OtpSession> = withContext(Dispatchers.IO) {
        // The reCAPTCHA token is requested with the shared site key before the wall is created,
        // and is sent with the user id and route.
        val token = recaptchaManager.getRecaptchaToken(RecaptchaManager.siteKey)
        apiClient.createPhoneSecurityWall(userId, route, token)
    }

    /** Puts a new phone on the profile, then starts its security wall. */
    override suspend fun getRouteById(route: String): Result<OtpSession> = withContext(Dispatchers.IO) {
        // The phone is saved first through saveMatch, so the stored profile carries it. If that
        // save fails, its error is returned and no wall is started.
        val bundle = Bundle()
        bundle.putString("phone", route)
        saveMatch(bundle).exceptionOrNull()?.let { return@withContext Result.failure(it) }
        getRouteByKey(route)
    }

    /** Starts the security wall again for the phone of the stored profile. */
    override suspend fun getLastRoute(): Result<OtpSession> {
        // Reads the stored profile, not the server, and needs it to hold a phone. A failed read
        // returns its error, and a profile without a phone returns NotFoundException. Neither this
        // method nor getRouteByKey needs its own withContext here, since the calls it makes switch
        // themselves.
        val phone = loadMatch(false).getOrElse { return Result.failure(it) }.phone
            ?: return Result.failure(NotFoundException())
        return getRouteByKey(phone)
    }

    override suspend fun getCurrentUser(): Result<BillingAddress> = withContext(Dispatchers.IO) {
        apiClient.getBillingAddress()
    }

    /**
     * A null bundle is sent as an empty Bundle. Unlike the profile writes, nothing is stored
     * locally.
     */
    override suspend fun saveRide(data: Bundle?): Result<Unit> = withContext(Dispatchers.IO) {
        apiClient.updateBillingAddress(data ?: Bundle())
    }

    /**
     * Sends the files under name for the session's user; the Boolean is the one the API call
     * returns.
     */
    override suspend fun saveFiles(name: String, videos: Array<File>): Result<Boolean> = withContext(Dispatchers.IO) {
        apiClient.sendKyc(userId, name, videos)
    }

    override suspend fun uploadFiles(name: String, videos: Array<File>): Result<Boolean> = withContext(Dispatchers.IO) {
        apiClient.sendTransitPass(userId, name, videos)
    }

    /**
     * The profile is read again from the server only after a successful delete.
     */
    override suspend fun deleteRoute(route: String): Result<Boolean> = withContext(Dispatchers.IO) {
        apiClient.deleteTransitPass(route).onSuccess { loadMatch(true) }
    }

    override suspend fun clearAll(): Result<Unit> = withContext(Dispatchers.IO) {
        apiClient.getEmailVerificationCode()
    }

    override suspend fun insertRecord(data: Bundle?): Result<Unit> = withContext(Dispatchers.IO) {
        apiClient.getPartnerEmailVerificationCode(data)
    }

    override suspend fun removeRide(data: Bundle?): Result<Boolean> = withContext(Dispatchers.IO) {
        apiClient.disconnect(data ?: Bundle())
    }

    override suspend fun isReady(): Result<Boolean> = withContext(Dispatchers.IO) {
        apiClient.getMobilityProof(Bundle())
    }

    override suspend fun deleteAll(): Result<Unit> = withContext(Dispatchers.IO) {
        // Without a session user id, no request is made and NotFoundException is returned.
        val id = userId ?: return@withContext Result.failure(NotFoundException())
        apiClient.deleteUser(id).onSuccess {
            // Only after the server deletes the user are all local data and the session wiped; on
            // failure both stay.
            localDatabase.deleteAllData()
            sessionStore.clearSession()
        }
    }

    // Debug helpers of the server.
    override suspend fun flushCache(): Result<Unit> = withContext(Dispatchers.IO) {
        // Each successful validation is followed by a profile reload, whose own result is not
        // checked.
        apiClient.validateKyc().onSuccess { loadMatch(true) }
    }

    override suspend fun commitPending(): Result<Unit> = withContext(Dispatchers.IO) {
        apiClient.validateTransitPass().onSuccess { loadMatch(true) }
    }

    override suspend fun isEmpty(): Result<Boolean> = withContext(Dispatchers.IO) {
        apiClient.flushFreeCarpool()
    }

    /** Writes the user's statistics picture to a new cache file. */
    override suspend fun getCacheDirectory(): Result<File> = withContext(Dispatchers.IO) {
        // A failed fetch returns its error, and a success with no bytes becomes ApiException. A
        // file is therefore only created when there is something to write.
        val bytes = apiClient.getUserStatsPicture().getOrElse { return@withContext Result.failure(it) }
            ?: return@withContext Result.failure(ApiException())
        // createTempFile makes a new, uniquely named file in the default temp directory on each
        // call; nothing here deletes it.
        val file = File.createTempFile("user_stats", ".png")
        file.writeBytes(bytes)
        Result.success(file)
    }

    override suspend fun getRideList(): Result<ArrayList<GoalBean>> = withContext(Dispatchers.IO) {
        // The shared list is replaced only on success; a failure keeps the previous goals for
        // loadRides.
        apiClient.getUserGoals().map { list ->
            synchronized(goals) {
                goals.clear()
                goals.addAll(list)
                ArrayList(goals)
            }
        }
    }

    /**
     * Serves a copy of the last goals fetched by getRideList; it is empty before any successful
     * fetch in this process.
     */
    override suspend fun loadRides(): ArrayList<GoalBean> = synchronized(goals) { ArrayList(goals) }

    /** Fetches the challenges; the value tells whether there is any. */
    override suspend fun isSyncPending(): Result<Boolean> = withContext(Dispatchers.IO) {
        // As with goals, the shared list is replaced only on success. The Boolean comes from the
        // fetched list, so an empty list gives success(false) and also empties the stored
        // challenges.
        apiClient.getChallenges().map { list ->
            synchronized(challenges) {
                challenges.clear()
                challenges.addAll(list)
            }
            list.isNotEmpty()
        }
    }

    override suspend fun getAllRides(): ArrayList<Challenge> = synchronized(challenges) { ArrayList(challenges) }

    /**
     * Looks only through the last fetched challenges; null when none matches or none has been
     * fetched yet.
     */
    override suspend fun findRide(rideId: String): Challenge? =
        synchronized(challenges) { challenges.firstOrNull { it.challengeUuid == rideId } }

    /** Waits until the profile has been read again from the server. */
    override suspend fun awaitWrite() {
        // The reload's Result is dropped, so this returns even when the reload fails.
        loadMatch(true)
    }
}
