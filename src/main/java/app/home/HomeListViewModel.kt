/*
 * Drives the home hub list. It keeps a date filter and a map of category filters, loads the ride
 * list through RideListRepository, and reshapes that list with info tiles and collapsed match
 * groups. It then publishes a DiffUtil result so the adapter can update the shared rides list in
 * place. After each load, a logged-in user with a regular ride may be synced, and a changed user
 * triggers one more reload. Ride actions launch in viewModelScope, set loading around the
 * repository call and turn each failure type into its own one-shot event. dateFilter must be set
 * through initDateFilter, loadFilters, selectedDate or setDateFilter before refreshHomeList, which
 * reads it directly.
 */
package app.home

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import base.BaseViewModel
import app.data.AccountRepository
import app.data.LocalStore
import app.data.MatchRepository
import app.data.RegularRideRepository
import app.data.RideApiService
import app.data.RideListRepository
import app.data.RideSyncGateway
import app.data.SettingsRepository
import events.ForegroundSyncEvent
import events.HomeRefreshEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.AddressAutocompleteDistanceException
import fr.belsavel.belsavel.app.exceptions.CarpoolTooLongException
import fr.belsavel.belsavel.app.exceptions.CarpoolTooShortException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.PoiCompatibilityForRideException
import fr.belsavel.belsavel.app.exceptions.RideConflictException
import fr.belsavel.belsavel.app.exceptions.SettingRideDuringVacationException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import java.util.Date
import kotlinx.coroutines.launch
import app.list.ListItem
import hubitems.InfoBean
import hubitems.MatchLoadMoreBean
import org.json.JSONObject
import app.poi.PoiBean
import app.ride.RideBean
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.SessionStore
import interactor.UserSyncInteractor
import profile.UserProfile
import app.date.DateUtils
import app.date.DistanceCalculator
import app.date.EventBus
import app.date.Logger
import app.date.SingleLiveEvent

class HomeListViewModel(
    private val settingsRepository: SettingsRepository,
    private val accountRepository: AccountRepository,
    val userMeRepository: LocalStore,
    private val rideRepository: RideSyncGateway,
    private val homeListRepository: RideListRepository,
    private val addressRepository: RideApiService,
    val regularRideRepository: RegularRideRepository,
    val matchRepository: MatchRepository,
    private val userSyncInteractor: UserSyncInteractor,
    private val sessionStore: SessionStore,
    private val remoteConfigStore: RemoteConfigStore,
    private val dateUtils: DateUtils
) : BaseViewModel() {


    /**
     * Reading this before it is assigned throws. checkDateRange, selectedDate and loadFilters
     * therefore test isInitialized first.
     */
    private lateinit var dateFilter: Date
    /**
     * While a load runs, refreshHomeList calls return at once. They are dropped, not queued.
     */
    private var loading = false
    /**
     * Set from the second value of fetchRideList on each refresh.
     */
    var hasMatch = false
    /**
     * Stays false until the coroutine started by checkRidesAvailability finishes.
     */
    var hasRides = false
    /**
     * Holds the primary argument of the latest refreshHomeList call, and is null before the first
     * call. It is read through getPrimaryFlag.
     */
    private var primaryFlag: Boolean? = null
    /**
     * Holds the secondary argument of the latest refresh, and is read through shouldAnimate.
     */
    private var secondaryFlag: Boolean? = null

    /**
     * Holds the loaded user profile. Its prefPauseStart and prefPauseEnd are the bounds that
     * checkDateRange compares against.
     */
    val dateRangeLiveData = MutableLiveData<UserProfile>()
    val pendingEvent = SingleLiveEvent<Boolean>()
    val rideCreatedEvent = SingleLiveEvent<Boolean>()
    val rideLoadedEvent = SingleLiveEvent<Boolean>()
    val rideConflictEvent = SingleLiveEvent<Boolean>()
    val conflictEvent = SingleLiveEvent<Boolean>()
    val diffResult = SingleLiveEvent<DiffUtil.DiffResult>()
    val loggedInEvent = SingleLiveEvent<Boolean>()
    val dateOutOfRangeEvent = SingleLiveEvent<Boolean>()
    val poiIncompatibleEvent = SingleLiveEvent<PoiCompatibilityForRideException>()

    /**
     * This list is owned by the adapter. refreshHomeList replaces its contents in place, so the
     * published DiffResult matches the old and new lists.
     */
    val rides = arrayListOf<ListItem>()

    /**
     * Null until loadFilters runs. refreshHomeList sends an empty map in that case.
     */
    val filters = MutableLiveData<HashMap<String, Boolean>>()

    /**
     * Enables the date filter, loads the user profile and, once, checks the regular ride's points of interest.
     */
    fun initDateFilter() {
        settingsRepository.setFilterEnabled(true)
        dateFilter = settingsRepository.loadDateFilter()
        viewModelScope.launch {
            try {
                // A NullPointerException from the profile load is swallowed, and dateRangeLiveData
                // keeps its previous value.
                userMeRepository.loadMatch(false).onSuccess { dateRangeLiveData.value = it }
            } catch (e: NullPointerException) {

            }
        }
        // The flag is stored only after getRegularRide succeeds. If the regular ride fails to
        // load, the check runs again on the next call.
        if (!settingsRepository.isDateFilterInitialized()) {
            regularRideRepository.getRegularRide().onSuccess {
                // With no origin POI nothing is checked, but the flag is still stored.
                if (it.originPoi != null) {
                    val checkCompatibility = PoiBean.checkCompatibility(
                        it.originPoi,
                        it.destinationPoi,
                        remoteConfigStore
                    )
                    checkCompatibility.onFailure { poiIncompatibleEvent.value = it as PoiCompatibilityForRideException }
                }
                settingsRepository.setDateFilterInitialized(true)
            }
        }
    }

    /**
     * Persists the date and re-runs the range check. It does not reload the list.
     */
    fun setDateFilter(dateFilter: Date) {
        this.dateFilter = dateFilter
        settingsRepository.saveDateFilter(dateFilter)
        checkDateRange()
    }

    fun getDateFilter() = dateFilter

    /**
     * Turns the filter-enabled setting off, the reverse of initDateFilter, and keeps the current
     * date.
     */
    fun saveFilter() {
        settingsRepository.setFilterEnabled(false)
        settingsRepository.saveDateFilter(dateFilter)
    }

    fun loadUserProfile() {
        viewModelScope.launch {
            try {
                userMeRepository.loadMatch(false).onSuccess { dateRangeLiveData.value = it }
            } catch (e: NullPointerException) {

            }
        }
    }

    /**
     * On success this reloads the list, but that reload is skipped if a load is already running.
     * On failure it goes to handleError.
     */
    fun refreshMatches() {
        viewModelScope.launch {
            val matchList = matchRepository.loadMatches()
            if (matchList.isSuccess) {
                refreshHomeList()
            } else {
                matchList.onFailure {
                    handleError(matchList)
                }
            }
        }
    }

    /**
     * Loads the home list, then syncs the user when needed.
     *
     * Calls itself recursively.
     */
    fun refreshHomeList(primary: Boolean = false, secondary: Boolean = false, oldMatch: Boolean = false, oldRides: Boolean = false) {
        if (loading) return
        loading = true
        secondaryFlag = secondary
        primaryFlag = primary
        viewModelScope.launch {
            // fetchRideList returns the new items and whether any match was found. toHubItems
            // reshapes the items before the diff, so the diff compares lists in hub form.
            val (newItems, matchFound) = homeListRepository.fetchRideList(filters.value ?: hashMapOf(), dateFilter, oldMatch, oldRides)
            toHubItems(newItems)
            // The timer starts after the fetch. The logged duration covers the diff, the list swap
            // and the sync, not the network load.
            val startTs = System.currentTimeMillis()
            // The diff is computed against rides before it is cleared. Clearing first would make
            // every row an insertion.
            val diff = DiffUtil.calculateDiff(DiffCallback(rides, newItems))
            hasMatch = matchFound
            rides.clear()
            rides.addAll(newItems)
            diffResult.value = diff
            var reloadAfterSync = false
            if (sessionStore.isLoggedIn()) {
                val regularRide = regularRideRepository.getRegularRide()
                // A sync needs both a loadable regular ride and isSyncRequired from the
                // interactor.
                if (regularRide.isSuccess && userSyncInteractor.isSyncRequired()) {
                    val refreshUser = userSyncInteractor.syncUser()
                    if (refreshUser.isSuccess) {
                        // A true value means the user changed. That sets up one reload and posts
                        // HomeRefreshEvent.
                        val userChanged = refreshUser.getOrThrow()
                        homeListRepository.isSyncNeeded()
                        if (userChanged) {
                            reloadAfterSync = true
                            EventBus.getDefault()
                                .post(HomeRefreshEvent())
                        }
                    }
                    // An UnauthorizedException from the sync posts a ForegroundSyncEvent tagged
                    // "hub_user_sync".
                    if (refreshUser.exceptionOrNull() is UnauthorizedException) {
                        EventBus.getDefault()
                            .post(ForegroundSyncEvent("hub_user_sync"))
                    }
                    // Runs only when a sync was attempted, so loggedInEvent is not refreshed on
                    // other loads.
                    updateLoggedIn()
                }
            }
            // Reset only after the list swap and the user sync. Refresh requests made before this
            // point stop at the guard above; the reload for a changed user starts after it.
            loading = false
            // The reload resets oldMatch and oldRides to false and keeps the current filters and
            // date. It loops again only while each sync reports a changed user.
            if (reloadAfterSync) refreshHomeList(false)
            Logger.info("App",
                "HomeListViewModel.getData() duration = ${System.currentTimeMillis() - startTs} - ${dateUtils.formatApi(
                    Date()
                )}")
        }
    }





    private fun updateLoggedIn() {
        loggedInEvent.value = accountRepository.isLoggedIn()
    }

    /**
     * Sends pref_pause as "false" to end the pause. Unlike disableVacationMode, it posts
     * rideLoadedEvent and does not reload the list.
     */
    fun resumeNotifications() {
        viewModelScope.launch {
            val bundle = Bundle().apply {
                putString("pref_pause", "false")
            }
            setLoading(true)
            val result = userMeRepository.updateMatch(bundle)
            setLoading(false)
            if (result.isSuccess) {
                val userProfile = result.getOrThrow()
                rideLoadedEvent.value = true
                dateRangeLiveData.value = userProfile
            }
            result.onFailure { handleError(result) }
        }
    }

    /**
     * Checks whether the filter date is outside the user's date range.
     */
    fun checkDateRange() {
        // Without a date, no event is posted.
        if (!::dateFilter.isInitialized) return

        val startDate = dateUtils.startOfDay(dateFilter)
        val minDate = dateRangeLiveData.value?.prefPauseStart
        val maxDate = dateRangeLiveData.value?.prefPauseEnd
        // A missing bound also counts as out of range. For example, a filter at 14:00 on the 10th
        // becomes the start of the 10th. Against bounds from the 1st to the 9th, that date is
        // after the max, so the event is true.
        dateOutOfRangeEvent.value = minDate == null || startDate < minDate || maxDate == null || startDate > maxDate
    }

    /**
     * Runs asynchronously, so hasRides changes only when getInstantRideHistory returns.
     */
    fun checkRidesAvailability() {
        viewModelScope.launch {
            val filteredList = addressRepository.getInstantRideHistory()
            hasRides = filteredList.isNotEmpty()
        }
    }

    /**
     * A ride with a null id does nothing. A ConflictException posts conflictEvent, and any other
     * failure goes to handleError.
     */
    fun acceptRide(rideBean: RideBean) {
        rideBean.id?.let {
            viewModelScope.launch {
                setLoading(true)
                val result = rideRepository.fetchRide(it)
                setLoading(false)
                if (result.isSuccess) {
                    rideCreatedEvent.value = true
                }
                result.onFailure {
                    when (it) {
                        is ConflictException -> conflictEvent.value = true
                        else -> handleError(result)
                    }
                }
            }
        }
    }

    /** The ride's fields as the server takes them. */
    private fun rideBody(rideBean: RideBean): JSONObject {
        // On Android, JSONObject.put with a null value removes the key. A null POI id or role is
        // therefore left out of the body, not sent as null.
        val submitBody = JSONObject()
        submitBody.put("origin", rideBean.originPoiId)
        submitBody.put("destination", rideBean.destinationPoiId)
        submitBody.put("expected_departure_time", dateUtils.formatApi(rideBean.expectedDepartureTime))
        submitBody.put("role", rideBean.role?.name)
        return submitBody
    }

    /**
     * The body is built on the calling thread before launch, and the third argument to submitRide
     * is null. RideConflictException is tested before ConflictException, so it reaches its own
     * event even if it is a subtype.
     */
    fun submitRide(rideBean: RideBean) {
        val submitBody = rideBody(rideBean)
        viewModelScope.launch {
            setLoading(true)
            val result = rideRepository.submitRide(submitBody, rideBean.id, null)
            setLoading(false)
            if (result.isSuccess) {
                pendingEvent.value = true
            }
            result.onFailure {
                when (it) {
                    is RideConflictException -> rideConflictEvent.value = true
                    is ConflictException -> conflictEvent.value = true
                    is SettingRideDuringVacationException -> errorMessage.value = R.string.holidays_cant_submit_on_holidays
                    else -> handleError(result)
                }
            }
        }
    }


    fun getPrimaryFlag() = primaryFlag

    // Members driven by the hub screen.
    val legalDocumentsAccepted = MutableLiveData<Boolean?>()
    val instantRideButtonVisible = MutableLiveData<Boolean>()
    val appUpdateInProgress = MutableLiveData<Boolean>()
    val rideDeleted = SingleLiveEvent<Boolean>()
    val rideUpdated = SingleLiveEvent<Boolean>()
    val rideEditFailed = SingleLiveEvent<Boolean>()
    val rideEditForbidden = SingleLiveEvent<Boolean>()
    val rideDistanceError = SingleLiveEvent<AddressAutocompleteDistanceException>()
    val vacationModeDisabled = SingleLiveEvent<Boolean>()

    /** Whether each ride's matches are expanded past the first five, by ride id. */
    val expandedMatches = hashMapOf<String, Boolean>()

    /**
     * Aliases the list and the diff event under the names the hub screen reads.
     */
    val hubItems: ArrayList<ListItem> get() = rides
    val hubItemsDiff: SingleLiveEvent<DiffUtil.DiffResult> get() = diffResult

    /** The last refresh asked for an animated change (a month switch). */
    val shouldAnimate: Boolean? get() = secondaryFlag

    /** False between pauseUpdates and resumeUpdates, so no timed refresh runs in the background. */
    var isAutoRefreshEnabled = false
        private set

    /**
     * The getter loads the saved date on first read. The setter goes through setDateFilter, so it
     * persists the date and checks the range.
     */
    var selectedDate: Date
        get() {
            if (!::dateFilter.isInitialized) dateFilter = settingsRepository.loadDateFilter()
            return dateFilter
        }
        set(value) = setDateFilter(value)

    /**
     * Passes the pull-to-refresh value as primary, with every other flag false.
     */
    fun refreshHomeList(isPullToRefresh: Boolean) = refreshHomeList(isPullToRefresh, false, false, false)

    /** Publishes the held filters (all off until changed) and loads the saved date once. */
    fun loadFilters() {
        if (!::dateFilter.isInitialized) dateFilter = settingsRepository.loadDateFilter()
        // Keeps an existing map and republishes it, so observers get the current value again.
        filters.value = filters.value ?: hashMapOf()
    }

    fun onFiltersChanged() {
        refreshHomeList(true)
    }

    fun pauseUpdates() {
        isAutoRefreshEnabled = false
    }

    fun resumeUpdates() {
        isAutoRefreshEnabled = true
        // Re-reads the legal-acceptance and login state each time updates resume.
        legalDocumentsAccepted.value = accountRepository.isLegalAccepted()
        instantRideButtonVisible.value = accountRepository.isLoggedIn()
    }

    fun setAppUpdateInProgress(inProgress: Boolean) {
        appUpdateInProgress.value = inProgress
    }

    /** Loads the instant ride address history, read back by hasAddressHistory. */
    fun onInstantRideClicked() {
        checkRidesAvailability()
    }

    /**
     * Returns the result of the last finished availability check. It is false while the load
     * started by onInstantRideClicked is still running.
     */
    fun hasAddressHistory() = hasRides

    /** Hides the ride on the server and drops the local copy. */
    fun deleteRide(rideBean: RideBean) {
        // A ride with no id is ignored, and loading is never set.
        val rideId = rideBean.id ?: return
        viewModelScope.launch {
            setLoading(true)
            val result = rideRepository.fetchRide(rideId)
            setLoading(false)
            if (result.isSuccess) {
                rideDeleted.value = true
            }
            result.onFailure { handleError(result) }
        }
    }

    fun updateRide(rideBean: RideBean) {
        // Places too close or too far apart for a carpool are not sent: the dialog of the error
        // leads to the regular ride, where the ride's places come from.
        val distance = DistanceCalculator.distance(rideBean.originPoi?.position, rideBean.destinationPoi?.position)
        // Both limits come from remote config and are compared directly with the computed
        // distance. For example, with a min of 2, a max of 100 and a distance of 1.5, the ride
        // gets CarpoolTooShortException(2) and is not sent.
        val min = remoteConfigStore.getInt("min_carpool_distance")
        val max = remoteConfigStore.getInt("max_carpool_distance")
        if (distance < min || distance > max) {
            rideDistanceError.value = if (distance < min) CarpoolTooShortException(min) else CarpoolTooLongException(max)
            return
        }
        val body = rideBody(rideBean)
        viewModelScope.launch {
            setLoading(true)
            val result = rideRepository.submitRide(body, rideBean.id, null)
            setLoading(false)
            if (result.isSuccess) {
                rideUpdated.value = true
            }
            result.onFailure {
                // A distance error from the server is passed on as it is. Conflict and vacation
                // failures both become rideEditForbidden, and anything else becomes
                // rideEditFailed.
                when (it) {
                    is AddressAutocompleteDistanceException -> rideDistanceError.value = it
                    is RideConflictException, is SettingRideDuringVacationException -> rideEditForbidden.value = true
                    else -> rideEditFailed.value = true
                }
            }
        }
    }

    /**
     * Makes the home list the hub's: its tiles first, and a ride's matches past the fifth only while
     * its load-more row has them shown.
     */
    private suspend fun toHubItems(items: ArrayList<ListItem>) {
        // A row with a null ride id, or an id missing from expandedMatches, counts as collapsed.
        items.filterIsInstance<MatchLoadMoreBean>().forEach { loadMore ->
            loadMore.setExpanded(expandedMatches[loadMore.ride?.id] == true)
            // The index is looked up again on each pass, because removals for earlier load-more
            // rows shift the later ones.
            val end = items.indexOf(loadMore)
            // This assumes the ride's matches sit right before its load-more row. For example,
            // with matchCount 8 and the row at index 12, subList(9, 12) removes three matches and
            // keeps the first five.
            if (!loadMore.isExpanded) items.subList(end - loadMore.matchCount + 5, end).clear()
        }
        // Tiles are added after collapsing, so the load-more indexes above are computed without
        // them.
        items.addAll(0, tiles())
    }

    /**
     * The hub's tiles, from what the app keeps: an update that the store offers, and the user's
     * pause, French driver bonus and company.
     */
    private suspend fun tiles(): List<InfoBean> {
        // Tiles are added in this order: app update, pause, French driver bonus, company. If the
        // profile fails to load, only the update tile can appear.
        val tiles = arrayListOf<InfoBean>()
        if (settingsRepository.hasUpdateToInstall()) tiles.add(InfoBean(InfoBean.APP_UPDATE, null, null))
        val profile = userMeRepository.loadMatch(false).getOrNull() ?: return tiles
        // The pause tile shows only while the pause end is still in the future, and it cannot be
        // closed.
        if (profile.prefPauseEnd?.after(Date()) == true) tiles.add(InfoBean("info_pause", null, null, isClosable = false))
        // The bonus tile needs both a bonus on the profile and the remote config flag.
        if (profile.frenchDriverBonus != null && remoteConfigStore.getBoolean("has_french_driver_bonus_feature")) {
            tiles.add(InfoBean(InfoBean.FRENCH_DRIVER_BONUS, null, null))
        }
        profile.companyInfo?.let { tiles.add(InfoBean(InfoBean.COMPANY, it.partner?.name, it.partner?.subtitle, isClosable = false, companyInfo = it)) }
        return tiles
    }

    /** Ends the vacation pause of the user's profile, then reloads the hub. */
    fun disableVacationMode() {
        viewModelScope.launch {
            setLoading(true)
            val result = userMeRepository.updateMatch(Bundle().apply { putString("pref_pause", "false") })
            setLoading(false)
            // The hub reloads only on success, and the reload is skipped if a load is already
            // running.
            if (result.isSuccess) {
                dateRangeLiveData.value = result.getOrThrow()
                vacationModeDisabled.value = true
                refreshHomeList()
            }
            result.onFailure { handleError(result) }
        }
    }
}
