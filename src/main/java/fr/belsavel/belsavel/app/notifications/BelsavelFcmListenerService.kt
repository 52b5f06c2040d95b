/*
 * Receives Firebase Cloud Messaging data messages and turns each one into local database updates,
 * EventBus events and, when the payload has a title, a system notification. Braze-owned messages
 * are passed to the Braze SDK and nothing else runs for them. Every other non-empty payload is
 * first acknowledged to the backend. Then, only if it is addressed to the signed-in user, its
 * "category" value selects a handler. Match handlers share retrieveUpdatedMatchBean2, which
 * re-fetches the match and the rows around it and throws NoMatchFoundException when it cannot
 * return one; each handler catches and logs that exception.
 */
package fr.belsavel.belsavel.app.notifications

import app.chat.ChatMessage as ChatItem
import app.chat.ChatRoom
import kotlinx.coroutines.Dispatchers
import app.date.DateUtils
import app.date.EventBus
import app.date.Logger
import app.date.PhoneNumberUtils
import match.MatchBean
import match.MatchBean.MatchAction
import match.MatchBean.MatchRole
import match.MatchBean.MatchState
import app.user.PublicUser
import analytics.AnalyticsManager
import analytics.ImageManager
import app.api.ApiManager
import app.api.ChatApi
import app.api.NotificationApi
import app.api.getMatchDetails
import app.api.getMatches
import app.api.getPoi
import app.api.getPoiList
import app.api.getRides
import app.api.getUserPublic
import app.database.DatabaseManager
import app.database.MatchInviteDao
import app.database.AddressHistoryRepository
import app.database.UserDao
import app.database.CursorMapper
import app.database.RideTable
import app.database.ContactDao
import app.database.MessageDao
import app.database2.LogoutInteractor
import app.data.LocalStore
import stores.PairingModeStore
import app.remoteconfig.CacheStore
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import events.ChatMessageEvent
import events.FirstOpportunityTracker
import events.HomeRefreshEvent
import events.DeleteMatchEvent
import events.MatchListChangedEvent
import events.MatchUpdatedEvent
import events.MatchesUpdatedEvent
import events.DeleteRideEvent
import events.RideUpdatedEvent
import events.RidesUpdatedEvent
import events.TicketCheckedEvent
import events.TransitPassUpdatedEvent
import events.UserLocationEvent
import events.UserUpdatedEvent
import notifier.BaseFcmListenerService
import notifications.NotificationHelper
import sync.PingHandler
import com.google.firebase.crashlytics.crashlytics
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.braze.push.BrazeFirebaseMessagingService
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Firebase
import com.google.firebase.messaging.RemoteMessage
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.BadRequestException
import fr.belsavel.belsavel.app.exceptions.NoInternetConnectionException
import fr.belsavel.belsavel.app.exceptions.NoMatchFoundException
import fr.belsavel.belsavel.app.exceptions.NotFoundException
import fr.belsavel.belsavel.app.exceptions.PoorNetworkException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import fr.belsavel.belsavel.app.services.PairingModeService
import fr.belsavel.belsavel.app.services.RetrieveLocationWorker
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every handler reads the lateinit collaborators below, and none of them is assigned in this
 * class, so they must be set before the first onMessageReceived or onNewToken call. Otherwise the
 * first access throws UninitializedPropertyAccessException.
 */
class BelsavelFcmListenerService : BaseFcmListenerService() {

    companion object {}

    lateinit var dbManager: DatabaseManager
    lateinit var apiManager: ApiManager
    lateinit var sessionStore: SessionStore
    lateinit var settingsStore: SettingsStore
    /**
     * Read and written only in handleMatchState, to fire the first_match_notification_received
     * analytics event once per stored flag.
     */
    lateinit var postOnboardingEventStore: CacheStore
    /**
     * loadMatch is called with true in the user-update and transit-pass handlers and with false
     * where only carpoolCount or the notification's user object is needed; both paths return a
     * Result whose failure is either logged or turned into null.
     */
    lateinit var userMeRepository: LocalStore
    lateinit var analyticsManager: AnalyticsManager
    lateinit var imageManager: ImageManager
    lateinit var logoutInteractor: LogoutInteractor
    lateinit var dateUtils: DateUtils

    /**
     * Holds only the most recently launched logout coroutine. A second runLogoutInteractor call
     * overwrites the reference, so onDestroy cancels only that latest job.
     */
    private var scopeJob: Job? = null

    /**
     * Accepts payloads without a recipient_uuid key. Rejects one whose recipient differs from
     * sessionStore.userId, after reporting the recipient and the stored FCM token to the API. The
     * report is fire-and-check: a failed report is only logged, and false is returned either way.
     * Example: recipient_uuid "A" with userId "B" sends the report and returns false, so
     * onMessageReceived dispatches nothing.
     */
    private fun isValidRecipient(data: Map<String, String>): Boolean {
        if (data.containsKey("recipient_uuid")) {
            val recipientUuid = data["recipient_uuid"]
            val connectedUserUuid = sessionStore.userId
            if (recipientUuid != null && recipientUuid != connectedUserUuid) {
                Logger.warn(
                    "Belsavel",
                    "Notification recipient isn't the connected user !"
                )
                val bundle = Bundle()
                bundle.putString("user_uuid", recipientUuid)
                bundle.putString("fcm_token", settingsStore.getFcmToken())
                NotificationApi.reportWrongRecipient(
                    apiManager,
                    bundle
                ).onFailure {
                    Logger.error("Belsavel", "isValidRecipient ${it.javaClass.simpleName}", it)
                }
                return false
            }
        }
        return true
    }

    /**
     * Tests only that the key exists. A payload whose title is an empty string still passes, and
     * the value itself is never checked here.
     */
    private fun hasTitle(data: Map<String, String>): Boolean {
        return data.containsKey("title")
    }

    /**
     * Each call creates a new IO-dispatcher scope, so the caller returns at once while logout runs
     * in the background. source records which update path hit the UnauthorizedException.
     */
    private fun runLogoutInteractor(source: String) {
        scopeJob = CoroutineScope(Dispatchers.IO).launch {
            logoutInteractor.logout(source)
        }
    }

    /**
     * Shared failure logger for the ride and POI fetches in handleRidesUpdate. Types are tested in
     * order and the first match wins. Only UnauthorizedException has a side effect, which is
     * starting logout. Exception types not listed here, such as NotFoundException, are neither
     * logged nor acted on.
     */
    private fun logRidesUpdateError(error: Throwable) {
        if (error is ApiException) {
            Logger.error(
                "Belsavel",
                "updateRides ApiException",
                error
            )
        } else if (error is BadRequestException) {
            Logger.error(
                "Belsavel",
                "updateRides BadRequestException",
                error
            )
        } else if (error is NoInternetConnectionException) {
            Logger.error(
                "Belsavel",
                "updateRides NoInternetConnectionException",
                error
            )
        } else if (error is PoorNetworkException) {
            Logger.error(
                "Belsavel",
                "updateRides PoorNetworkException",
                error
            )
        } else if (error is UnauthorizedException) {
            Logger.error(
                "Belsavel",
                "updateRides UnauthorizedException",
                error
            )
            runLogoutInteractor("notification_update_rides")
        }
    }

    /**
     * Re-fetches one match by match_uuid, replaces its stored row, refreshes the matched user's
     * profile if stale, drops its invitation and returns the stored match with its ride attached.
     * The two returns sit inside inline Result.onSuccess lambdas, so they leave this whole method.
     * Any path that misses them ends in NoMatchFoundException: an API failure, no stored row after
     * the save, or no ride even after a full rides refresh. Every caller therefore wraps this call
     * in try/catch.
     */
    @Throws(
        NoMatchFoundException::class
    )
    private fun retrieveUpdatedMatchBean2(data: Map<String, String>): MatchBean {
        val matchUuid = data["match_uuid"]
        apiManager.getMatchDetails(matchUuid).onSuccess { matchBean ->
            Logger.debug(
                "Belsavel",
                "${BelsavelFcmListenerService::class.java.name}.retrieveUpdatedMatchBean($matchUuid) state = ${matchBean.state?.name}"
            )
            // Deleting before saving replaces the stored match with the fresh API copy instead of
            // keeping an old row next to it.
            with(AddressHistoryRepository) { dbManager.deleteById(
                matchBean.id
            )
            }
            AddressHistoryRepository.save(
                dbManager,
                matchBean
            )
            // Reads the lastUpdateTime of the locally cached profile of the user this match is
            // with, to compare it with the timestamp the API reports for that user.
            val userLastUpdateTime = with(UserDao) { dbManager.getByUserId(
                matchBean.matchWithUuid.orEmpty()
            ) }?.lastUpdateTime
            Logger.debug(
                "Belsavel",
                "BelsavelFcmListenerService.retrieveUpdatedMatchBean : localUserLastUpdateTime = $userLastUpdateTime VS matchBean.getMatchWithLastUpdateTime() = ${matchBean.matchWithLastUpdateTime}"
            )
            // Fetches the profile when none is cached or the cached one is older. Example: cached
            // 10:00 against 10:05 in the match refreshes the profile. Equal times do not, because
            // before() is strict.
            if (userLastUpdateTime == null || userLastUpdateTime.before(matchBean.matchWithLastUpdateTime)) {
                Logger.debug(
                    "Belsavel",
                    "BelsavelFcmListenerService.retrieveUpdatedMatchBean : need to update the user !"
                )
                try {
                    // The delete and insert run only inside onSuccess, so a failed fetch leaves
                    // the previously cached profile untouched.
                    apiManager.getUserPublic(
                        matchBean.matchWithUuid
                    ).onSuccess { user ->
                        with(UserDao) { dbManager.deleteByUserId(
                            user.uuid
                        )
                        }
                        with(UserDao) { dbManager.insert(
                            user
                        )
                        }
                    }
                } catch (e: NotFoundException) {
                    // The locally stored user is kept as is
                }
            }
            // A match that carries an invitation id causes that invitation row to be removed
            // locally. Matches without one skip this step.
            matchBean.matchInviteUuid?.let { invitationId ->
                with(MatchInviteDao) { dbManager.deleteById(
                    invitationId
                )
                }
            }
            // The match is read back from the database instead of returning matchBean directly, so
            // callers receive the stored form. Its first row's rideUuid is then used to look up
            // the ride.
            val databaseBeans = AddressHistoryRepository.getMatches(
                dbManager,
                matchUuid
            )
            // Only the first stored row and the first ride for its rideUuid are used. When the
            // ride is not stored yet, the whole ride table is reloaded once and the lookup
            // repeated.
            if (databaseBeans.size > 0) {
                val rideBeans = with(RideTable) { dbManager.queryRides(
                    databaseBeans[0].rideUuid
                )
                }
                if (rideBeans.size > 0) {
                    return databaseBeans.get(0).apply { ride = rideBeans.get(0) }
                } else {
                    // Runs synchronously on this thread. It replaces the ride table, fetches
                    // missing POIs and posts RidesUpdatedEvent before the second query below runs.
                    handleRidesUpdate()
                    val rideBeans2 = with(RideTable) { dbManager.queryRides(
                        databaseBeans[0].rideUuid
                    )
                    }
                    if (rideBeans2.size > 0) {
                        return databaseBeans.get(0).apply { ride = rideBeans2.get(0) }
                    }
                }
            }
        }.onFailure {
            // Failures are only logged by type, and UnauthorizedException also starts logout.
            // Execution then falls through to the throw, so callers see NoMatchFoundException
            // whatever the underlying error was.
            if (it is NotFoundException) {
                Logger.error(
                    "Belsavel",
                    "BelsavelFcmListenerService NotFoundException",
                    it
                )
            } else if (it is ApiException) {
                Logger.error(
                    "Belsavel",
                    "BelsavelFcmListenerService ApiException",
                    it
                )
            } else if (it is NoInternetConnectionException) {
                Logger.error(
                    "Belsavel",
                    "BelsavelFcmListenerService NoInternetConnectionException",
                    it
                )
            } else if (it is PoorNetworkException) {
                Logger.error(
                    "Belsavel",
                    "BelsavelFcmListenerService PoorNetworkException",
                    it
                )
            } else if (it is UnauthorizedException) {
                Logger.error(
                    "Belsavel",
                    "BelsavelFcmListenerService UnauthorizedException",
                    it
                )
                runLogoutInteractor("notification_get_matches")
            }
        }
        // Reached on every path that did not return a match with its ride above.
        throw NoMatchFoundException()
    }

    /**
     * Marks the message seen in the local store and posts HomeRefreshEvent with that message id. A
     * payload without chat_message_uuid is ignored completely.
     */
    private fun handleChatMessageSeenAck(data: Map<String, String>) {
        data["chat_message_uuid"]?.also { chatMessageUuid ->
            ContactDao.markAsSeen(
                dbManager,
                chatMessageUuid
            )
            EventBus.getDefault().post(HomeRefreshEvent(chatMessageUuid))
        }
    }

    /**
     * Builds a chat message from the payload, caches its sender and room, stores the message and
     * notifies listeners. All API lookups, including sender, files and room, run on the calling
     * thread. Only the notification display is moved into a coroutine.
     */
    private fun handleChatMessage(data: Map<String, String>) {
        val authorUuid = data["sender_uuid"]
        val roomUuid = data["room_uuid"]
        // Defaults to ask when the key is absent or holds a name the enum does not know.
        val matchAction = data["match_action"]?.let { runCatching { MatchAction.valueOf(it) }.getOrNull() }
            ?: MatchAction.ask

        var senderBean: PublicUser? = null
        // The sender is resolved from the local user table first and the API second. One fixed
        // sender uuid is excluded from any lookup, so its messages carry a null author.
        if (authorUuid != null && authorUuid != "b4d54504-b761-41e7-93ad-cd8e2b38ee64") {
            senderBean = with(UserDao) { dbManager.getByUserId(authorUuid) }
            if (senderBean == null) {
                val userResult = apiManager.getUserPublic(authorUuid)
                if (userResult.isSuccess) {
                    senderBean = userResult.getOrNull()
                    // The fetched profile is cached so the next message from the same sender
                    // resolves without a network call.
                    with(UserDao) { dbManager.insert(senderBean!!) }
                }
            }

            // The room link is written only when the sender has none yet. It is updated both in
            // the table and on the in-memory bean that becomes chatItem.author.
            if (senderBean != null && TextUtils.isEmpty(senderBean.roomUuid)) {
                UserDao.setChatRoomUuid(dbManager, senderBean.uuid, roomUuid)
                senderBean.roomUuid = roomUuid
            }
        }

        val chatItem = ChatItem()
        chatItem.id = data["chat_message_uuid"]
        chatItem.authorUuid = authorUuid
        chatItem.author = senderBean
        chatItem.roomUuid = roomUuid
        // Boolean.parseBoolean returns true only for "true" ignoring case, so a missing value or
        // "yes" gives false and "TRUE" gives true.
        chatItem.seen = java.lang.Boolean.parseBoolean(data["seen"])

        chatItem.message = data["message"]
        chatItem.time = dateUtils.parseApi(data["time"])
        chatItem.matchUuid = data["match_uuid"]
        chatItem.matchLastActionAuthorUuid = data["match_last_action_author_uuid"]
        chatItem.matchAction = matchAction
        chatItem.filesUploadExpirationDate = dateUtils.parseDate(data["files_upload_expiration_date"])
        // The files are fetched after the other fields are set, because getFiles receives the
        // assembled chatItem.
        chatItem.files = ChatApi.getFiles(apiManager, chatItem)
        ContactDao.insert(dbManager, chatItem)

        // Points the room's last message at this one. The returned row count decides below whether
        // the room has to be created from the API.
        val messagesCount = MessageDao.updateLastMessage(dbManager, chatItem.roomUuid, chatItem.id)
        if (messagesCount == 0) {
            // No local chat room was updated: fetch the room from the API
            val roomResult = ChatApi.getChatRoom(apiManager, chatItem.roomUuid)
            if (roomResult.isSuccess) {
                val chatRoom: ChatRoom = roomResult.getOrNull()!!
                // Stores the room, then its own last message, then the link from the room's user
                // to the room, and finally makes sure that user's profile is cached locally. A
                // failed room fetch skips all of this without logging.
                MessageDao.insertRoom(dbManager, chatRoom)
                chatRoom.lastMessage?.also { lastMessage ->
                    ContactDao.insert(
                        dbManager,
                        lastMessage
                    )
                }
                UserDao.setChatRoomUuid(
                    dbManager,
                    chatRoom.userUuid,
                    chatRoom.uuid
                )
                chatRoom.userUuid?.also { roomUserUuid ->
                    if (with(UserDao) { dbManager.getByUserId(
                            roomUserUuid
                        ) } == null
                    ) {
                        val userResult = apiManager.getUserPublic(
                            roomUserUuid
                        )
                        if (userResult.isSuccess) {
                            val userBean: PublicUser? = userResult.getOrNull()
                            with(UserDao) { dbManager.insert(userBean!!) }
                        }
                    }
                }
            }
        }
        // Runs whether or not the room existed before, so a hidden conversation becomes visible
        // again whenever a message arrives in it.
        MessageDao.setHidden(dbManager, chatItem.roomUuid, false)

        // No notification is shown while this exact room is the one on screen, or when chat
        // notifications are disabled. The title check happens later, inside the coroutine.
        if (settingsStore.getDisplayedChatRoomUuid() != roomUuid && !settingsStore.isChatNotificationDisabled()) {
            // Launched on GlobalScope, not tied to scopeJob, so onDestroy does not cancel it. The
            // user profile is loaded there with loadMatch(false), and a failure simply passes a
            // null user to the helper.
            GlobalScope.launch {
                val userMe = userMeRepository.loadMatch(false).getOrNull()
                if (hasTitle(data)) {
                    NotificationHelper.showChatMessageNotification(
                        this@BelsavelFcmListenerService,
                        imageManager,
                        dbManager,
                        chatItem,
                        userMe
                    )
                }
            }
        }
        // Posted straight away, so listeners may receive the message before its notification is
        // shown.
        EventBus.getDefault().post(ChatMessageEvent(chatItem))
    }

    /**
     * Sends a delivery acknowledgement only when the payload has a tk value. It is called before
     * the recipient check, so misaddressed payloads are acknowledged too. Example: {tk: "x",
     * category: "match"} sends tk, category, match_received_time set to the current time in API
     * format, and nid "-2" because no nid was given. Failed acks are dropped, except that
     * UnauthorizedException starts logout.
     */
    private fun sendNotificationAck(data: Map<String, String>) {
        if (data.containsKey("tk")) {
            val bundle = Bundle()
            bundle.putString(
                "tk",
                data["tk"]
            )
            if (data.containsKey("category")) {
                bundle.putString(
                    "category",
                    data["category"]
                )
                if ("match" == data["category"]) {
                    bundle.putString(
                        "match_received_time",
                        dateUtils.formatApi(Date())
                    )
                }
            }
            if (data.containsKey("nid")) {
                bundle.putString(
                    "nid",
                    data["nid"]
                )
            } else {
                bundle.putString(
                    "nid",
                    "-2"
                )
            }
            val result = NotificationApi.postNotificationAck(apiManager, bundle)
            if (result.isFailure) {
                val value = result.exceptionOrNull()!!
                if (value is UnauthorizedException) {
                    runLogoutInteractor("post_notification_ack")
                }
            }
        }
    }

    /**
     * Also called after a match starts and after a terminated stop, besides the explicit "ping"
     * category.
     */
    private fun respondToPing() {
        PingHandler.handle(this)
    }

    /**
     * Fallback for unknown or null categories. The body may be null and is passed on as is.
     */
    private fun showSimpleNotification(data: Map<String, String>) {
        val title = data["title"]
        val message = data["body"]
        if (hasTitle(data)) {
            NotificationHelper.showSimpleNotification(
                this,
                title,
                message
            )
        }
    }

    /**
     * When ride_uuid names a stored ride, its expected departure time goes into the notification.
     * For an empty uuid or an unknown ride, the date is null.
     */
    private fun handleDelayedOpportunities(data: Map<String, String>) {
        val title = data["title"]
        val message = data["body"]
        val rideUuid = data["ride_uuid"]

        if (hasTitle(data)) {
            val date: Date? = if (!TextUtils.isEmpty(rideUuid)) {
                val rideBeans = with(RideTable) { dbManager.queryRides(rideUuid) }
                if (rideBeans.size > 0) rideBeans[0].expectedDepartureTime else null
            } else null

            NotificationHelper.showDelayedOpportunitiesNotification(
                this,
                settingsStore,
                dateUtils,
                title,
                message,
                date
            )
        }
    }

    /**
     * Suppressed entirely while the settings report a pause, whatever the payload contains.
     */
    private fun handleEveningReminder(data: Map<String, String>) {
        if (!settingsStore.isPaused()) {
            val title = data["title"]
            val message = data["body"]
            if (hasTitle(data)) {
                NotificationHelper.showEveningReminderNotification(
                    this,
                    settingsStore,
                    dateUtils,
                    title,
                    message
                )
            }
        }
    }

    /**
     * The only display handler here that does not check for a title first. The url value is passed
     * as the notification image address.
     */
    private fun handleMarketing(data: Map<String, String>) {
        val title = data["title"]
        val message = data["body"]
        val urlImage = data["url"]
        NotificationHelper.showMarketingNotification(
            this,
            title,
            message,
            urlImage
        )
    }

    /**
     * Clears earlier reminders for this match before showing the new one. MatchUpdatedEvent is
     * posted even when no title is present. NoMatchFoundException skips everything, including
     * clearing the old reminders.
     */
    private fun handleMatchReminder(data: Map<String, String>) {
        try {
            val bean = retrieveUpdatedMatchBean2(data)
            data["match_uuid"]?.also { matchUuid ->
                NotificationHelper.clearMatchReminders(
                    this,
                    settingsStore,
                    matchUuid
                )
            }
            val title = data["title"]
            val message = data["body"]
            if (hasTitle(data)) {
                NotificationHelper.showMatchReminderNotification(
                    this,
                    dateUtils,
                    title,
                    message,
                    bean
                )
            }
            EventBus.getDefault().post(MatchUpdatedEvent(bean))
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * Posts no event. The reminder is shown only when a title is present and the refreshed match
     * does not yet have its ticket checked.
     */
    private fun handleMatchVerificationReminder(data: Map<String, String>) {
        try {
            val bean = retrieveUpdatedMatchBean2(data)
            data["match_uuid"]?.also { matchUuid ->
                NotificationHelper.clearVerificationReminders(
                    this,
                    settingsStore,
                    matchUuid
                )
            }
            val title = data["title"]
            val message = data["body"]
            if (hasTitle(data) && !bean.isTicketChecked) {
                NotificationHelper.showVerificationReminderNotification(
                    this,
                    dateUtils,
                    title,
                    message,
                    bean
                )
            }
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * On Android 12 (API level 31, S) and above, pairing is not started for a message whose
     * delivered priority is not high while the app is not in the foreground. In that case both
     * priorities are only recorded as Crashlytics custom keys. Example: API level 31, priority 2
     * and app in background records keys only. The same message with priority 1, or any message on
     * an older release, starts pairing.
     */
    private fun startPairingMode(
        notificationPriority: Int,
        notificationOriginalPriority: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && notificationPriority != 1 && !isAppInForeground()) {
            // Firebase is the SDK's entry object, and crashlytics is its Kotlin extension property
            // giving the shared Crashlytics instance.
            val config = Firebase
            config.crashlytics.setCustomKey(
                "notification_priority",
                getNotificationPriorityStr(notificationPriority)
            )
            config.crashlytics.setCustomKey(
                "notification_original_priority",
                getNotificationPriorityStr(notificationOriginalPriority)
            )
        } else {
            PairingModeService.startPairingMode(
                this,
                "BelsavelFcmListenerService.startPairingMode()"
            )
        }
    }

    /**
     * Logs both the delivered and the original priority, then enqueues the location worker with
     * the high-priority flag set only when the delivered priority is 1.
     */
    @SuppressLint("NewApi")
    private fun startRetrieveLocation(
        notificationPriority: Int,
        notificationOriginalPriority: Int
    ) {
        Logger.debug(
            "Belsavel",
            "BelsavelFcmListenerService.startRetrieveLocation() priority=${getNotificationPriorityStr(
                notificationPriority
            )} && originalPriority=${getNotificationPriorityStr(
                notificationOriginalPriority
            )}"
        )
        val highPriority = notificationPriority == 1
        RetrieveLocationWorker.enqueue(
            this,
            highPriority
        )
    }

    /**
     * Does nothing without ride_uuid. For a stored ride, other_user_requesting_my_position equal
     * to "true" starts pairing. Otherwise pairing is stopped only if no pairing match id is
     * stored, so an active pairing for a match survives. An unknown ride stops pairing
     * unconditionally.
     */
    private fun handlePairingMode(
        data: Map<String, String>,
        notificationPriority: Int,
        notificationOriginalPriority: Int
    ) {
        val rideUuid = data["ride_uuid"]
        if (!TextUtils.isEmpty(rideUuid)) {
            val rides = with(RideTable) { dbManager.queryRides(rideUuid) }
            if (rides.size > 0) {
                val notifyOthers = java.lang.Boolean.parseBoolean(
                    data["other_user_requesting_my_position"]
                )
                if (notifyOthers) {
                    startPairingMode(
                        notificationPriority,
                        notificationOriginalPriority
                    )
                } else if (TextUtils.isEmpty(PairingModeStore.getInstance(this).getPairingMatchId())) {
                    PairingModeService.stopPairingMode(
                        this,
                        "BelsavelFcmListenerService.startStopPairingMode()"
                    )
                }
            } else {
                PairingModeService.stopPairingMode(
                    this,
                    "BelsavelFcmListenerService.startStopPairingMode()"
                )
            }
        }
    }

    /**
     * Fires a one-time analytics event on the first match payload for which the stored flag is
     * unset, then routes on state. Several states share handlers: stopped, driver_stopped and
     * passenger_stopped all go to handleMatchStopped, and both approval states go to
     * handleWaitingApproval. An unknown or missing state does nothing beyond the analytics step.
     */
    private fun handleMatchState(data: Map<String, String>) {
        if (!postOnboardingEventStore.isFirstMatchNotificationReceived()) {
            analyticsManager.trackActionEvent("first_match_notification_received")
            postOnboardingEventStore.setFirstMatchNotificationReceived(true)
        }
        if (data.containsKey("state")) {
            val state = data["state"]
            if (state != null) {
                when (state) {
                    "started" -> handleMatchStarted(data)
                    "stopped" -> handleMatchStopped(data)
                    "opportunity" -> handleOpportunity(data)
                    "validated" -> handleMatchValidated(data)
                    "driver_stopped" -> handleMatchStopped(data)
                    "not_available" -> handleMatchNotAvailable(data)
                    "waiting_passenger_approval" -> handleWaitingApproval(data)
                    "finished" -> handleMatchFinished(data)
                    "ignored_definitively" -> handleMatchIgnored(data)
                    "cancelled" -> handleMatchCancelled(data)
                    "passenger_stopped" -> handleMatchStopped(data)
                    "waiting_driver_approval" -> handleWaitingApproval(data)
                }
            }
        }
    }

    /**
     * The match is re-fetched only for its storage side effects. The returned bean is discarded
     * and a TicketCheckedEvent without data is posted. When no match is found, the event is not
     * posted.
     */
    private fun handleTicketChecked(data: Map<String, String>) {
        try {
            retrieveUpdatedMatchBean2(data)
            EventBus.getDefault().post(TicketCheckedEvent())
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * Posts the update first, then clears this match's reminders, then shows the cancellation
     * notification if titled. Each match handler passes its own integer constant to
     * showMatchNotification.
     */
    private fun handleMatchCancelled(data: Map<String, String>) {
        try {
            val bean = retrieveUpdatedMatchBean2(data)
            EventBus.getDefault().post(MatchUpdatedEvent(bean))
            bean.id.also { matchUuid ->
                NotificationHelper.clearMatchReminders(
                    this,
                    settingsStore,
                    matchUuid
                )
            }

            val title = data["title"]
            val message = data["body"]
            if (hasTitle(data)) {
                NotificationHelper.showMatchNotification(
                    this,
                    dateUtils,
                    imageManager,
                    14521799,
                    title,
                    message,
                    bean
                )
            }
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * Stops pairing and clears this match's pairing notifications, then removes the match locally
     * through handleMatchDeleted using the payload's match_uuid. If the re-fetch throws, nothing
     * is stopped or removed.
     */
    private fun handleMatchFinished(data: Map<String, String>) {
        try {
            val matchBean = retrieveUpdatedMatchBean2(data)
            PairingModeService.stopPairingMode(
                this,
                "BelsavelFcmListenerService.updateMatchToFinished()"
            )
            matchBean.id.also { matchUuid ->
                NotificationHelper.clearPairingNotifications(
                    this,
                    matchUuid
                )
            }
            handleMatchDeleted(data)
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * Posts the update, then shows a notification if titled. Nothing is cleared or stopped.
     */
    private fun handleMatchIgnored(data: Map<String, String>) {
        try {
            val bean = retrieveUpdatedMatchBean2(data)
            EventBus.getDefault().post(MatchUpdatedEvent(bean))

            val title = data["title"]
            val message = data["body"]
            if (hasTitle(data)) {
                NotificationHelper.showMatchNotification(
                    this,
                    dateUtils,
                    imageManager,
                    89574978,
                    title,
                    message,
                    bean
                )
            }
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * Only refreshes the stored match and posts the update. No notification is shown.
     */
    private fun handleMatchNotAvailable(data: Map<String, String>) {
        try {
            val bean = retrieveUpdatedMatchBean2(data)
            EventBus.getDefault().post(MatchUpdatedEvent(bean))
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * Answers a ping after posting the update, so the ping is skipped when the match cannot be
     * re-fetched.
     */
    private fun handleMatchStarted(data: Map<String, String>) {
        try {
            val bean = retrieveUpdatedMatchBean2(data)
            EventBus.getDefault().post(MatchUpdatedEvent(bean))
            respondToPing()
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * Always posts the update. Pairing is stopped, its notifications cleared and a ping answered
     * only when the refreshed match reports isTerminated.
     */
    private fun handleMatchStopped(data: Map<String, String>) {
        try {
            val bean = retrieveUpdatedMatchBean2(data)
            EventBus.getDefault().post(MatchUpdatedEvent(bean))
            if (bean.isTerminated()) {
                PairingModeService.stopPairingMode(
                    this,
                    "BelsavelFcmListenerService.updateMatchToStopped()"
                )
                bean.id.also { matchId ->
                    NotificationHelper.clearPairingNotifications(
                        this,
                        matchId
                    )
                }
                respondToPing()
            }
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * Posts the update, then shows a notification if titled.
     */
    private fun handleMatchValidated(data: Map<String, String>) {
        try {
            val bean = retrieveUpdatedMatchBean2(data)
            EventBus.getDefault().post(MatchUpdatedEvent(bean))

            val title = data["title"]
            val message = data["body"]
            if (hasTitle(data)) {
                NotificationHelper.showMatchNotification(
                    this,
                    dateUtils,
                    imageManager,
                    36512197,
                    title,
                    message,
                    bean
                )
            }
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * Replaces the whole ride table with the API list, then fetches any origin or destination POI
     * not yet stored, one request at a time. A failed POI fetch is logged and the loop continues
     * with the next one. Afterwards removeOrphans runs on the stored matches and RidesUpdatedEvent
     * is posted. If getRides itself fails, the ride table is left as it was and no event is
     * posted.
     */
    private fun handleRidesUpdate() {
        apiManager.getRides().onSuccess { rideBeans ->
            with(RideTable) { dbManager.deleteAll() }
            with(RideTable) { dbManager.insertAll(
                ArrayList(rideBeans)
            )
            }
            rideBeans.forEach { rideBean ->
                // make sure the rides POI are in local as well
                if (with(CursorMapper) { dbManager.getPois(
                        rideBean.originPoiId
                    ) }.size == 0
                ) {
                    apiManager.getPoi(rideBean.originPoiId).onSuccess { poi ->
                        with(CursorMapper) { dbManager.insertPoi(
                            poi
                        )
                        }
                    }.onFailure { logRidesUpdateError(it) }
                }
                if (with(CursorMapper) { dbManager.getPois(
                        rideBean.destinationPoiId
                    ) }.size == 0
                ) {
                    apiManager.getPoi(rideBean.destinationPoiId).onSuccess { poi ->
                        with(CursorMapper) { dbManager.insertPoi(
                            poi
                        )
                        }
                    }.onFailure { logRidesUpdateError(it) }
                }
            }
            AddressHistoryRepository.removeOrphans(dbManager)
            EventBus.getDefault().post(RidesUpdatedEvent())
        }.onFailure { logRidesUpdateError(it) }
    }

    /**
     * Does nothing without match_uuid. Otherwise it removes the stored match, clears its approval
     * and opportunity notifications, then posts a delete event for this id followed by a general
     * list-changed event.
     */
    private fun handleMatchDeleted(data: Map<String, String>) {
        val matchId = data["match_uuid"]
        if (matchId != null) {
            with(AddressHistoryRepository) { dbManager.deleteById(
                matchId
            )
            }
            NotificationHelper.clearApprovalNotifications(
                this,
                settingsStore,
                matchId
            )
            NotificationHelper.clearOpportunityNotifications(
                this,
                settingsStore,
                matchId
            )
            EventBus.getDefault().post(DeleteMatchEvent(matchId))
            EventBus.getDefault().post(MatchListChangedEvent())
        }
    }

    private fun handleMatchUserLocation(data: Map<String, String>) {
        val latitudeStr = data["latitude"]
        val longitudeStr = data["longitude"]
        val timeStr = data["date"]
        val distanceStr = data["accuracy"]
        val userUuid = data["user_uuid"]
        val matchDriverTime: Date? = dateUtils.parseDate(timeStr)
        if (latitudeStr != null && longitudeStr != null && matchDriverTime != null && distanceStr != null && userUuid != null) {
            val latLng = LatLng(
                latitudeStr.toDouble(), longitudeStr
                    .toDouble()
            )
            EventBus.getDefault().post(UserLocationEvent(latLng, matchDriverTime, userUuid))
        }
    }

    /**
     * Suspends; it is launched on GlobalScope from onMessageReceived. It reloads the user,
     * refreshes analytics user properties, shows a validated or refused notification according to
     * the flag if titled, and posts TransitPassUpdatedEvent. On failure it only logs by type, and
     * UnauthorizedException also starts logout.
     */
    private suspend fun handleTransitPassNotification(
        validated: Boolean,
        data: Map<String, String>
    ) {
        userMeRepository.loadMatch(true).onSuccess {
            analyticsManager.setUserProperties()

            val title = data["title"]
            val message = data["body"]

            if (hasTitle(data)) {
                NotificationHelper.showTransitPassNotification(
                    this,
                    settingsStore,
                    title,
                    message,
                    validated
                )
            }
            EventBus.getDefault().post(TransitPassUpdatedEvent())
        }.onFailure {
            if (it is ApiException) {
                Logger.error(
                    "Belsavel",
                    "receive notification updateTransitPass ApiException",
                    it
                )
            } else if (it is NotFoundException) {
                Logger.error(
                    "Belsavel",
                    "receive notification updateTransitPass NotFoundException",
                    it
                )
            } else if (it is NoInternetConnectionException) {
                Logger.error(
                    "Belsavel",
                    "receive notification updateTransitPass NoInternetConnectionException",
                    it
                )
            } else if (it is PoorNetworkException) {
                Logger.error(
                    "Belsavel",
                    "receive notification updateTransitPass PoorNetworkException",
                    it
                )
            } else if (it is NullPointerException) {
                Logger.error(
                    "Belsavel",
                    "receive notification updateTransitPass NullPointerException",
                    it
                )
            } else if (it is UnauthorizedException) {
                Logger.error(
                    "Belsavel",
                    "receive notification updateTransitPass UnauthorizedException",
                    it
                )
                runLogoutInteractor("notification_update_transit_pass")
            }
        }
    }

    /**
     * Suspends; it is launched on GlobalScope. On success it refreshes analytics user properties
     * and posts UserUpdatedEvent. Failures are logged by type, and UnauthorizedException also
     * starts logout.
     */
    private suspend fun handleUserUpdateNotification() {
        userMeRepository.loadMatch(true).onSuccess {
            analyticsManager.setUserProperties()
            EventBus.getDefault().post(UserUpdatedEvent())
        }.onFailure {
            if (it is ApiException) {
                Logger.error(
                    "Belsavel",
                    "receive notification update user ApiException",
                    it
                )
            } else if (it is NotFoundException) {
                Logger.error(
                    "Belsavel",
                    "receive notification update user NotFoundException",
                    it
                )
            } else if (it is NoInternetConnectionException) {
                Logger.error(
                    "Belsavel",
                    "receive notification update user NoInternetConnectionException",
                    it
                )
            } else if (it is PoorNetworkException) {
                Logger.error(
                    "Belsavel",
                    "receive notification update user PoorNetworkException",
                    it
                )
            } else if (it is NullPointerException) {
                Logger.error(
                    "Belsavel",
                    "receive notification update user NullPointerException",
                    it
                )
            } else if (it is UnauthorizedException) {
                Logger.error(
                    "Belsavel",
                    "receive notification update user UnauthorizedException",
                    it
                )
                runLogoutInteractor("notification_update_user")
            }
        }
    }

    /**
     * Removes the ride row and the stored matches tied to it, then posts DeleteRideEvent.
     * ride_uuid is passed on as read, even when it is null.
     */
    private fun handleRideDeleted(data: Map<String, String>) {
        val rideUuid = data["ride_uuid"]
        with(RideTable) { dbManager.deleteRide2(
            rideUuid
        )
        }
        with(AddressHistoryRepository) { dbManager.removeRide(
            rideUuid
        )
        }
        EventBus.getDefault().post(DeleteRideEvent())
    }

    /**
     * Stores the termination date only when the payload carries a non-empty value.
     * RideUpdatedEvent is posted either way.
     */
    private fun handleRideSearchTerminated(data: Map<String, String>) {
        val rideUuid = data["ride_uuid"]
        val lastMatchSearchTerminated = data["last_match_search_terminated"]
        if (!TextUtils.isEmpty(lastMatchSearchTerminated)) {
            val date = dateUtils.parseDate(lastMatchSearchTerminated)
            with(RideTable) { dbManager.updateLastMatchSearchTerminated(rideUuid, date) }
        }
        EventBus.getDefault().post(
            RideUpdatedEvent()
        )
    }

    /**
     * Marks the ride in the local table and posts RideUpdatedEvent. No notification is shown.
     */
    private fun handleRideFullyFeasible(data: Map<String, String>) {
        val rideUuid = data["ride_uuid"]
        with(RideTable) { dbManager.updateFullyFeasible(
            rideUuid
        )
        }
        EventBus.getDefault().post(RideUpdatedEvent())
    }

    /**
     * With ride_uuid, it fetches only that ride's matches and replaces only that ride's stored
     * matches. Without it, it fetches all matches and clears the whole store first. Invitations
     * are synced to the invite ids found in the new list. MatchesUpdatedEvent is posted even when
     * the fetch failed, before the error is logged.
     */
    private fun handleMatchesUpdate(data: Map<String, String>) {
        val rideUuid = data["ride_uuid"]
        val result =
            if (rideUuid != null) apiManager.getMatches(
                Bundle().apply { putString("ride_uuid", rideUuid) }
            ) else apiManager.getMatches(null)
        if (result.isSuccess) {
            val matchBeans = result.getOrNull()!!
            if (rideUuid != null) {
                with(AddressHistoryRepository) { dbManager.removeRide(rideUuid) }
            } else {
                with(AddressHistoryRepository) { dbManager.deleteAll() }
            }

            MatchInviteDao.sync(
                dbManager,
                matchBeans.mapNotNullTo(ArrayList()) { it.matchInviteUuid }
            )
            AddressHistoryRepository.insertMatches(
                dbManager,
                matchBeans
            )
        }
        EventBus.getDefault().post(MatchesUpdatedEvent())
        val error = result.exceptionOrNull()
        if (error != null) {
            if (error is ApiException) {
                Logger.error(
                    "Belsavel",
                    "updateMatches ApiException",
                    error
                )
            } else if (error is NoInternetConnectionException) {
                Logger.error(
                    "Belsavel",
                    "updateMatches NoInternetConnectionException",
                    error
                )
            } else if (error is PoorNetworkException) {
                Logger.error(
                    "Belsavel",
                    "updateMatches PoorNetworkException",
                    error
                )
            } else if (error is UnauthorizedException) {
                Logger.error(
                    "Belsavel",
                    "updateMatches UnauthorizedException",
                    error
                )
                runLogoutInteractor("notification_update_matches")
            }
        }
    }

    /**
     * Replaces the whole POI table on success. Failures produce warnings that leave out the
     * exception object, plus logout on UnauthorizedException. No event is posted either way.
     */
    private fun handlePoiUpdate() {
        apiManager.getPoiList().onSuccess {
            with(CursorMapper) { dbManager.deleteAll() }
            with(CursorMapper) { dbManager.insertPois(
                it
            )
            }
        }.onFailure {
            if (it is ApiException) {
                Logger.warn(
                    "Belsavel",
                    "updatePoi ApiException"
                )
            } else if (it is NoInternetConnectionException) {
                Logger.warn(
                    "Belsavel",
                    "updatePoi NoInternetConnectionException"
                )
            } else if (it is PoorNetworkException) {
                Logger.warn(
                    "Belsavel",
                    "updatePoi PoorNetworkException"
                )
            } else if (it is UnauthorizedException) {
                Logger.warn(
                    "Belsavel",
                    "updatePoi UnauthorizedException"
                )
                runLogoutInteractor("notification_update_poi")
            }
        }
    }

    /**
     * Shown only when titled. No data is stored and no event is posted.
     */
    private fun handleDiscoverRegularRide(data: Map<String, String>) {
        val title = data["title"]
        val message = data["body"]
        if (hasTitle(data)) {
            NotificationHelper.showDiscoverRegularRideNotification(
                this,
                settingsStore,
                title,
                message
            )
        }
    }

    /**
     * Clears earlier opportunity notifications for this match. When not paused, it shows the new
     * one if titled and posts the update. While paused, no notification is shown, and the update
     * is posted only for a match whose date is after dateUtils.startOfDay of the pause end time. A
     * match without a date posts nothing while paused.
     */
    private fun handleOpportunity(data: Map<String, String>) {
        try {
            val bean = retrieveUpdatedMatchBean2(data)
            bean.id.also { matchId ->
                NotificationHelper.clearOpportunityNotifications(
                    this,
                    settingsStore,
                    matchId
                )
            }
            if (!settingsStore.isPaused()) {
                val title = data["title"]
                val message = data["body"]
                if (hasTitle(data)) {
                    NotificationHelper.showMatchNotification(
                        this,
                        dateUtils,
                        imageManager,
                        2561517,
                        title,
                        message,
                        bean
                    )
                }
                EventBus.getDefault().post(MatchUpdatedEvent(bean))
            } else {
                // Despite its name, ride is the match's Date returned by getDate().
                bean.getDate()?.also { ride ->
                    val currentDate = dateUtils.startOfDay(
                        Date(settingsStore.getPauseEndTime())
                    )
                    if (currentDate.before(ride)) {
                        EventBus.getDefault().post(MatchUpdatedEvent(bean))
                    }
                }
            }
            // Runs on GlobalScope and is not cancelled with the service. The first-opportunity
            // metric is tracked only if it has not been tracked yet and the user's carpoolCount is
            // below 1. A user who fails to load counts as 0 and is still tracked.
            GlobalScope.launch {
                val user = userMeRepository.loadMatch(false).getOrNull()
                val rideCount = user?.carpoolCount ?: 0
                if (!settingsStore.isFirstOpportunityTracked() && rideCount < 1) {
                    FirstOpportunityTracker.track(settingsStore, bean.createdAt?.time)
                }
            }
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * A pause only suppresses the notification. The update event is posted in both cases.
     */
    private fun handleDiscoverOpportunity(data: Map<String, String>) {
        try {
            val bean = retrieveUpdatedMatchBean2(data)
            if (!settingsStore.isPaused()) {
                val title = data["title"]
                val message = data["body"]
                if (hasTitle(data)) {
                    NotificationHelper.showDiscoverOpportunityNotification(
                        this,
                        dateUtils,
                        title,
                        message,
                        bean
                    )
                }
            }
            EventBus.getDefault().post(MatchUpdatedEvent(bean))
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * Clears old approval notifications and refreshes the badge in every case. Because && binds
     * tighter than ||, the condition is two pairs: waiting_driver_approval with matchWith
     * passenger, or waiting_passenger_approval with matchWith driver. Only those pairs show a
     * notification.
     */
    private fun handleWaitingApproval(data: Map<String, String>) {
        try {
            val bean = retrieveUpdatedMatchBean2(data)
            bean.id.also { matchId ->
                NotificationHelper.clearApprovalNotifications(
                    this,
                    settingsStore,
                    matchId
                )
            }
            NotificationHelper.refreshBadge(this)
            if (bean.state == MatchState.waiting_driver_approval &&
                bean.matchWith == MatchRole.passenger ||
                bean.state == MatchState.waiting_passenger_approval &&
                bean.matchWith == MatchRole.driver
            ) {
                val title = data["title"]
                val message = data["body"]
                if (hasTitle(data)) {
                    NotificationHelper.showMatchNotification(
                        this,
                        dateUtils,
                        imageManager,
                        1894512,
                        title,
                        message,
                        bean
                    )
                }
            }
            EventBus.getDefault().post(MatchUpdatedEvent(bean))
        } catch (e: NoMatchFoundException) {
            Logger.error(
                "Belsavel",
                "NoMatchFoundException",
                e
            )
        }
    }

    /**
     * Looks only at the first entry of runningAppProcesses. The app counts as foreground when that
     * process name equals this package name, ignoring case, and its importance is
     * IMPORTANCE_FOREGROUND.
     */
    private fun isAppInForeground(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskList = am.runningAppProcesses
        return taskList[0].processName.equals(
            packageName,
            ignoreCase = true
        ) && taskList[0].importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * Maps RemoteMessage priority values for logs and crash keys: 1 gives "high", 2 gives
     * "normal", and anything else gives "unknown".
     */
    private fun getNotificationPriorityStr(notificationPriority: Int): String {
        return when (notificationPriority) {
            1 -> "high"
            2 -> "normal"
            else -> "unknown"
        }
    }

    /**
     * Cancels the latest logout coroutine before the base teardown. Coroutines launched on
     * GlobalScope keep running.
     */
    override fun onDestroy() {
        scopeJob?.cancel()
        scopeJob = null
        super.onDestroy()
    }

    /**
     * Braze-owned messages return immediately. Any other payload with data is acknowledged, then
     * its category picks a handler. Most handlers run synchronously on the calling thread,
     * including their API calls. The user_update and transit_pass categories are launched on
     * GlobalScope because their handlers suspend.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (BrazeFirebaseMessagingService.handleBrazeRemoteMessage(
                this,
                remoteMessage
            )
        ) {
            return
        }

        val data = remoteMessage.data
        // Logs the whole payload, turned into text by PhoneNumberUtils.mapToString.
        Logger.debug(
            "Belsavel",
            "BelsavelFcmListenerService.onHandleIntent ${PhoneNumberUtils.mapToString(data)}"
        )
        if (data.isNotEmpty()) {
            sendNotificationAck(data)
            // A payload from another recipient, or one without a category key, is dropped here
            // after its ack and is not shown.
            if (isValidRecipient(data) && data.containsKey("category")) {
                val category = data["category"]
                // The elvis branch shows the simple notification when the category value itself is
                // null, and the else branch does the same for an unrecognised name.
                category?.also { type ->
                    when (type) {
                        "ping" -> respondToPing()
                        "retrieve_location" -> startRetrieveLocation(
                            remoteMessage.priority,
                            remoteMessage.originalPriority
                        )
                        "pairing_mode" -> handlePairingMode(
                            data,
                            remoteMessage.priority,
                            remoteMessage.originalPriority
                        )
                        "chat_message" -> handleChatMessage(data)
                        "chat_message_seen_ack" -> handleChatMessageSeenAck(data)
                        "match" -> handleMatchState(data)
                        "match_user_location" -> handleMatchUserLocation(data)
                        "matches" -> handleMatchesUpdate(data)
                        "delete_match" -> handleMatchDeleted(data)
                        "rides" -> handleRidesUpdate()
                        "ride_fully_feasible_in_public_transport" -> handleRideFullyFeasible(
                            data
                        )
                        "ride_search_terminated" -> handleRideSearchTerminated(data)
                        "delete_ride" -> handleRideDeleted(data)
                        "poi_update" -> handlePoiUpdate()
                        "discover_regular_ride" -> handleDiscoverRegularRide(data)
                        "discover_opportunity" -> handleDiscoverOpportunity(data)
                        "user_update" -> GlobalScope.launch { handleUserUpdateNotification() }
                        "transit_pass_validated" -> GlobalScope.launch { handleTransitPassNotification(true, data) }
                        "transit_pass_refused" -> GlobalScope.launch { handleTransitPassNotification(false, data) }
                        "ticket_checked" -> handleTicketChecked(data)
                        "match_reminder" -> handleMatchReminder(data)
                        "match_verification_reminder" -> handleMatchVerificationReminder(data)
                        "marketing" -> handleMarketing(data)
                        "evening_reminder" -> handleEveningReminder(data)
                        "delayed_opportunities" -> handleDelayedOpportunities(data)
                        else -> showSimpleNotification(data)
                    }
                } ?: showSimpleNotification(data)
            }
        }
    }

    /**
     * The new token is only logged, not passed on. Registration is delegated to
     * BelsavelRegistrationWorker, enqueued with the application context.
     */
    override fun onNewToken(token: String) {
        Logger.debug(
            "Belsavel",
            "BelsavelFcmListenerService Refreshed token"
        )
        BelsavelRegistrationWorker.enqueue(applicationContext)
    }
}
