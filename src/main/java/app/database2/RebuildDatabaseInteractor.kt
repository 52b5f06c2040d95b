/*
 * Refreshes the app's local caches from the backend once a session exists. rebuildDatabase wraps
 * the work in a performance trace and runs buildCaches on the IO dispatcher. buildCaches
 * reactivates the account first, then runs about ten fetches in parallel; the match branch waits
 * for the current user before it syncs rides and decides pairing mode. After every fetch has
 * finished, it runs a sequence of follow-up steps. Each Result failure goes to handleFailure,
 * which logs it and reacts specially to unauthorized or not-found errors.
 */
package app.database2

import android.content.Context
import android.os.Bundle
import analytics.AnalyticsManager
import app.api.checkRideStatus
import app.api.ApiManager
import app.chat.ChatMessage
import app.data.AccountRepository
import app.data.DeviceStore
import app.data.LocalStore
import app.data.MatchInvitesRepository
import app.data.MatchRepository
import app.data.PassRepository
import app.data.PoiRepository
import app.data.RegularRideRepository
import app.data.RideSyncGateway
import app.data.TransitPassStore
import app.data.UserRepository
import app.date.DeviceUtils
import app.date.Logger
import javax.inject.Provider
import match.MatchBean
import app.perf.PerformanceTracing
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import profile.UserProfile
import com.braze.Braze
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import fr.belsavel.belsavel.app.exceptions.NotFoundException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import fr.belsavel.belsavel.app.notifications.BelsavelRegistrationWorker
import fr.belsavel.belsavel.app.services.PairingModeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Keeps no mutable state of its own. The state it shares lives in sessionStore: fetchCurrentUser
 * writes userId there and syncBrazeUser reads it later.
 */
class RebuildDatabaseInteractor(
    private val context: Context,
    private val apiManager: ApiManager,
    private val analyticsManager: AnalyticsManager,
    private val settingsStore: SettingsStore,
    private val sessionStore: SessionStore,
    private val accountRepository: AccountRepository,
    private val chatRepository: DeviceStore,
    private val favoriteRepository: PassRepository,
    private val transitPassResourcesRepository: TransitPassStore,
    private val poiRepository: PoiRepository,
    private val rideRepository: RideSyncGateway,
    private val matchRepository: MatchRepository,
    private val matchInvitesRepository: MatchInvitesRepository,
    private val regularRideRepository: RegularRideRepository,
    private val userMeRepository: LocalStore,
    private val userPublicRepository: UserRepository,
    private val logoutInteractor: LogoutInteractor,
    private val promoCodeInteractor: Provider<CodeRedeemer>,
    private val deviceUtils: DeviceUtils,
) : DatabaseRebuilder {
    /**
     * coroutineScope returns only after every async child has completed. A child that throws,
     * instead of returning a failed Result, cancels its siblings and propagates out of this
     * function.
     */
    private suspend fun buildCaches(): Unit = coroutineScope {
        if (!sessionStore.hasSession()) {
            return@coroutineScope
        }

        // This is awaited before any fetch starts, so the parallel fetches run only after
        // reactivation has completed or failed.
        reactivateUser()

        val unreadJob = async { fetchUnreadMessages() }
        val matchJob = async {
            // The user fetch and the match fetch start at the same time. The match fetch still
            // runs when the user fetch fails, but its result is then never awaited or used.
            val matchReturnDeferred = async { fetchCurrentUser() }
            val matchesDeferred = async { fetchMatches() }
            // Ride sync and pairing-mode handling depend on a loaded user. If loading the user
            // fails, that failure has already been passed to handleFailure, and both steps are
            // skipped.
            if (matchReturnDeferred.await().isSuccess) {
                val matches = matchesDeferred.await()
                fetchRides()
                rebuildRideData(matches)
            }
        }
        val chatRoomsJob = async { fetchChatRooms() }
        val goalsJob = async { fetchGoals() }
        val matchInvitesJob = async { fetchMatchInvites() }
        val regularRidesJob = async { fetchRegularRides() }
        val favoritesJob = async { fetchFavorites() }
        val poiListJob = async { fetchPoiList() }
        val challengesJob = async { fetchChallenges() }
        val transitPassesJob = async { fetchTransitPassResources() }

        // The fetch helpers consume their failed Results, so this normally waits for all ten jobs
        // to finish rather than failing.
        listOf(
            unreadJob,
            matchJob,
            chatRoomsJob,
            goalsJob,
            matchInvitesJob,
            regularRidesJob,
            favoritesJob,
            poiListJob,
            challengesJob,
            transitPassesJob
        ).awaitAll()

        // These steps run one after another, only after all fetches have finished. This guarantees
        // syncBrazeUser sees the userId set by fetchCurrentUser.
        refreshAdvertisingId()
        applyStoredPromoCode()
        syncBrazeUser()
        scheduleNotificationRegistrationIfPossible()
    }

    private suspend fun fetchFavorites() {
        favoriteRepository.syncPasses()
            .onFailure { handleFailure(it, "getFavorites") }
    }

    private suspend fun fetchGoals() {
        userMeRepository.getRideList()
            .onFailure { handleFailure(it, "getGoals") }
    }

    /**
     * On failure this returns an empty list, and rebuildRideData then stops pairing mode.
     */
    private suspend fun fetchMatches(): ArrayList<MatchBean> =
        matchRepository.loadMatches().getOrElse {
            handleFailure(it, "getMatches")
            arrayListOf()
        }

    private suspend fun fetchMatchInvites() {
        matchInvitesRepository.fetchInvites().onFailure { handleFailure(it, "matchesInvites") }
    }

    private suspend fun fetchCurrentUser(): Result<UserProfile> {
        return userMeRepository.loadMatch(true).onSuccess { user ->
            sessionStore.userId = user.uuid
        }.onFailure {
            handleFailure(it, "noConnectedUser")
        }
    }

    private suspend fun fetchPoiList() {
        poiRepository.loadPoiList().onFailure { handleFailure(it, "getPoiList") }
    }

    private suspend fun fetchRegularRides() {
        regularRideRepository.fetchRegularRides().onFailure { handleFailure(it, "getRegularRides") }
    }

    private suspend fun fetchRides() {
        rideRepository.syncAllRides().onFailure { handleFailure(it, "getRides") }
    }

    private suspend fun fetchTransitPassResources() {
        transitPassResourcesRepository.fetchRemoteItems()
            .onFailure { handleFailure(it, "getTransitPassResources") }
    }

    private suspend fun fetchUnreadMessages(): Result<ArrayList<ChatMessage>> {
        return chatRepository.getAllRecords().onFailure { handleFailure(it, "getUnreadChatMessagesList") }
    }

    /**
     * Every failure is logged with its source tag. Only UnauthorizedException and
     * NotFoundException also mark a rebuild as pending under "rebuild_database:<source>" and
     * dispose analytics; other errors are logged only.
     */
    private suspend fun handleFailure(exception: Throwable, source: String) {
        Logger.warn("Ridely", "DBManager rebuild $source ${exception.javaClass.simpleName}")
        if (exception is UnauthorizedException || exception is NotFoundException) {
            logoutInteractor.markRebuildPending("rebuild_database:$source")
            // Analytics disposal is switched to the main dispatcher, because callers run on IO.
            withContext(Dispatchers.Main) {
                analyticsManager.dispose(dispose = true)
            }
        }
    }

    private suspend fun reactivateUser() {
        if (!sessionStore.isLoggedIn()) return
        accountRepository.reactivateAccount().onFailure { handleFailure(it, "reactivateUser") }
    }

    private suspend fun refreshAdvertisingId() {
        // If the user cannot be loaded, this returns silently without calling handleFailure.
        val user = userMeRepository.loadMatch(false).getOrNull() ?: return
        val advertisingId = deviceUtils.getGoogleAdvertisingId()
        // The profile is saved only when the ID has changed. An unchanged ID causes no save call.
        if (advertisingId == user.googleAdvertisingId) {
            return
        }

        val bundle = Bundle().apply {
            putString("google_advertising_id", advertisingId)
        }
        userMeRepository.saveMatch(bundle).onFailure { handleFailure(it, "refreshAdvertisingId") }
    }

    private fun scheduleNotificationRegistrationIfPossible() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        if (googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            // The registration is marked as scheduled before the worker is enqueued. Both steps
            // are skipped when Play Services reports anything other than SUCCESS.
            settingsStore.markRegistrationScheduled()
            BelsavelRegistrationWorker.enqueue(context)
        }
    }

    private suspend fun applyStoredPromoCode() {
        // If no stored code exists, this returns without resolving the Provider.
        val code = settingsStore.getStoredPromoCode() ?: return
        promoCodeInteractor.get().applyCode(code)
    }

    private fun syncBrazeUser() {
        // The flag is set only after changeUser returns. Once set, later rebuilds skip this call
        // even if userId has changed.
        if (!sessionStore.isBrazeSynced()) {
            Braze.getInstance(context).changeUser(sessionStore.userId)
            sessionStore.setBrazeSynced(true)
        }
    }

    /**
     * Fills match.ride from cached rides and picks one ride ID to query. Its status then decides
     * whether pairing mode starts or stops.
     */
    private suspend fun rebuildRideData(matches: List<MatchBean>) {
        // The ride of the last match that could be loaded decides whether pairing mode runs.
        var currentUserId: String? = null
        for (match in matches) {
            if (match.hasPlannedRide()) {
                val rides = rideRepository.loadCachedRides(match.rideUuid!!)
                val resources = userPublicRepository.getUser(match.matchWithUuid!!, false)
                // A match counts only if the other user loads successfully and at least one cached
                // ride exists. For example, if match A has rides [r1] and match B has an empty
                // list, A sets r1 and B leaves it unchanged, so r1.id is checked.
                if (resources.isSuccess && rides.size > 0) {
                    match.ride = rides[0]
                    currentUserId = rides[0].id
                }
            }
        }

        // When no ride ID is found, including when matches is empty, pairing mode is always
        // stopped.
        if (!currentUserId.isNullOrEmpty()) {
            val bundle = Bundle().apply {
                putString("ride_uuid", currentUserId)
            }
            // A true response starts pairing mode and false stops it. A failed request only goes
            // to handleFailure and leaves the current pairing state as it is.
            apiManager.checkRideStatus(bundle).onSuccess { rideStatusResponse ->
                if (rideStatusResponse) {
                    PairingModeService.startPairingMode(context, "DBManager.rebuildDatabase()")
                } else {
                    PairingModeService.stopPairingMode(context, "DBManager.rebuildDatabase()")
                }

            }.onFailure { e -> handleFailure(e, "start pairing mode is necessary") }
        } else {
            PairingModeService.stopPairingMode(context, "DBManager.rebuildDatabase()")
        }
    }

    private suspend fun fetchChallenges() {
        userMeRepository.isSyncPending().onFailure { handleFailure(it, "getChallenges") }
    }

    private suspend fun fetchChatRooms() {
        chatRepository.fetchAllDevices().onFailure { handleFailure(it, "getChatRooms") }
    }

    /**
     * The trace covers the whole rebuild, including the wait on every parallel fetch. The source
     * string is used only in the log line.
     */
    override suspend fun rebuildDatabase(source: String, needLoadingSpinner: Boolean) {
        val trace = PerformanceTracing.start("RebuildDatabase")
        Logger.info("Ridely", "RebuildDatabaseInteractor FROM >>>> $source")
        rebuildDatabaseAsync(needLoadingSpinner)
        trace.stop()
    }

    /**
     * Checks for a session before switching to IO. buildCaches performs the same check again, so a
     * direct rebuildDatabase call without a session does no work.
     */
    suspend fun checkDatabaseVersion() {
        if (sessionStore.hasSession()) {
            withContext(Dispatchers.IO) {
                rebuildDatabase("DBManager.checkDatabaseVersion()")
            }
        }
    }

    /**
     * Moves the cache build onto Dispatchers.IO, so all repository calls inside it start from the
     * IO pool.
     */
    private suspend fun rebuildDatabaseAsync(needLoadingSpinner: Boolean) {
        withContext(Dispatchers.IO) {
            buildCaches()
        }
    }
}
